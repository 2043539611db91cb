/*
 * Lists the sound effects already placed in the current edit and lets the user remove one, jump to
 * its sentence, or push an edited entity back. The data comes from the hosting activity through
 * AudioEditService. updateData rebuilds the list and toggles the empty hint. Each row click is
 * routed by its tag to a service update and EventBus posts.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.AudioEditService;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.CurrentBgmContentAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.CurrentVideoType;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissEffectChangeViewEvent;
import midavel.android.amstory.event.UpdateCurrentSentencePositionEvent;
import midavel.android.amstory.holder.CurrentBgmContentHolder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EffectCurrentFragment extends BaseFragment {


  private CurrentBgmContentAdapter adapter;

  private AudioEditService audioEditService;

  @BindView(R.id.func_add)
  TextView mFuncAdd;
  @BindView(R.id.add_func_container)
  LinearLayout mAddFuncContainer;
  @BindView(R.id.content)
  XRecyclerView mContent;
  @BindView(R.id.func_add_pic)
  ImageView mFuncAddPic;

  @Override
  public void initData(Bundle savedInstanceState) {

    // The service is set only when the host activity implements AudioEditService. Otherwise
    // updateData leaves the list empty and the hint unchanged.
    if (getActivity() instanceof AudioEditService) {
      audioEditService = (AudioEditService) getActivity();
    }
    //text
    mFuncAdd.setText("添加特殊音效");
    //图片
    mFuncAddPic.setImageResource(R.drawable.ic_func_add_effect);
    //设置布局
    mContent.verticalLayoutManager(getContext());
    //绑定adapter
    mContent.setAdapter(getAdapter());
    //更新数据
    updateData();


  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_current_bgm;
  }

  /**
   * The adapter is refilled with the service's current effect list. The add hint shows when the
   * list is null or empty and hides when it has at least one entry.
   */
  public synchronized void updateData() {
    if (audioEditService != null) {
      Log.i(TAG, "updateData() called");
      List<ChooseBaseEntity> list = audioEditService.getEffectMusic();

      getAdapter().setData(list);

      //根据list大小隐藏文字提示
      if (list != null && list.size() > 0) {
        mAddFuncContainer.setVisibility(View.GONE);
      } else {
        mAddFuncContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  public CurrentBgmContentAdapter getAdapter() {
    if (adapter == null) {
      adapter = new CurrentBgmContentAdapter(getContext(), CurrentVideoType.TYPE_EFFECT);
      adapter.setRecItemClick(new RecyclerItemCallback<ChooseBaseEntity, CurrentBgmContentHolder>() {
        @Override
        public void onItemClick(int position, ChooseBaseEntity model, int tag, CurrentBgmContentHolder holder) {
          // Tag 1 resets the effect to id 0 and volume 50, sends it to the service, closes the
          // change view and reloads the list. Tag 2 jumps to the row's sentence order and closes
          // the view. Tag 4 sends the entity as it is.
          switch (tag) {
            case 1:
              ChooseEffectEntity entity = (ChooseEffectEntity) model;
              //这里重置后音效为空，去除该段音频
              entity.setEffectId(0);
              entity.setVolumeProgress(50);
              audioEditService.updateEffect(entity);
              EventBus.getDefault().post(new DismissEffectChangeViewEvent());
              updateData();
              break;
            case 2:
              // The order is read from the adapter's own data at the clicked position, not from
              // the model argument.
              EventBus.getDefault().post(new UpdateCurrentSentencePositionEvent(((ChooseEffectEntity) getAdapter().getDataSource()
                                                                                            .get(position)).getOrder()));
              //关闭更改音效界面
              EventBus.getDefault().post(new DismissEffectChangeViewEvent());
              break;
            case 4:
              ChooseEffectEntity entity2 = (ChooseEffectEntity) model;
              audioEditService.updateEffect(entity2);
              break;
            default:
              break;
          }
        }
      });
    }

    return adapter;
  }


}
