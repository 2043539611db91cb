/*
 * Lets the user edit the paragraphs of a story draft received from CreateStoryCoverActivity, each
 * paragraph with text and an optional image, and then publish it. The draft's JSON content is
 * parsed into sentenceList, which the adapter displays; the adapter's callbacks start image
 * picking or deletion, and crop results come back through a request code that carries the
 * paragraph position. Publishing uploads the local image paths through OssServer, replaces them
 * with the returned values, and sends the title, the paragraph JSON, the cover and the chosen
 * visibility in one call. Back asks whether to keep the draft in OriginDao, then returns to the
 * cover screen with it.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.CreateStoryContentAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.db.origin.OriginDao;
import midavel.android.amstory.db.origin.OriginPo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.enums.DailyVisibility;
import midavel.android.amstory.exception.DataChangedException;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.DailySheet;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateStoryContentActivity extends BaseActivity {

    // Request codes from CODE upward carry the sentence position
    private static final int CODE = 9000;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.visibility_level)
    RelativeLayout mVisibilityLevel;
    @BindView(R.id.scopeTv)
    TextView scopeTv;
    /**
     * Shared by the adapter callbacks and every handler here; each change to it is followed by
     * notifyDataSetChanged so the list view catches up.
     */
    List<Sentence> sentenceList;
    CreateStoryContentAdapter createStoryContentAdapter;
    CreateStoryContentAdapter.ChoosePicCallback choosePicCallback = new CreateStoryContentAdapter.ChoosePicCallback() {
        @Override
        public void pickImage(int position) {
            Log.i(TAG, "pickImage() called with: position = [" + position + "]");
            setCrapSize(650, 420);
            // The position is folded into the request code: position 3 becomes 9003, which
            // imageCropAfter turns back into index 3.
            showImgChooseDialog(null, position + CODE);
        }

        @Override
        public void delete(int position) {
            Log.i(TAG, "delete() called with: position = [" + position + "]");
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确认删除该段落?")
                    .setDangerActionButton("删除", v -> {
                        // Removing an item shifts the later ones down, so the loop rewrites each
                        // order to match its new index; deleting index 1 of four turns orders
                        // 0,2,3 into 0,1,2.
                        sentenceList.remove(position);
                        for (int i = 0; i < sentenceList.size(); i++) {
                            sentenceList.get(i).setOrder(i);
                        }
                        createStoryContentAdapter.notifyDataSetChanged();
                    })
                    .setNormalActionButton("取消", null)
                    .show();
        }
    };
    OriginPo originPo;
    private DailyVisibility visibility;

    @Override
    public void onBackPressed() {
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage("是否需要保存草稿")
                .setNormalActionButton("是", v -> {
                    originPo.setTitle(originPo.getTitle());
                    originPo.setCoverUrl(originPo.getCoverUrl());
                    // The paragraphs are stored as Gson JSON, the same form initData parses back
                    // into Sentence objects.
                    originPo.setContent(new Gson().toJson(sentenceList));
                    // An RId of 0 marks a draft not yet stored; the id returned by add is kept so
                    // the next save updates that row instead of inserting again.
                    if (originPo.getRId() == 0) {
                        originPo.setRId((int) OriginDao.getInstance().add(originPo));
                    } else {
                        OriginDao.getInstance().update(originPo);
                    }

                    Router.newIntent(context)
                            .putSerializable(OriginPo.TAG, originPo)
                            .to(CreateStoryCoverActivity.class)
                            .launch();
                    finish();

                })
                .setDangerActionButton("否", v -> {
                    // Declining keeps the draft row but clears its paragraphs, so the cover screen
                    // still gets the title and cover.
                    originPo.setContent("");
                    OriginDao.getInstance().update(originPo);
                    Router.newIntent(context)
                            .putSerializable(OriginPo.TAG, originPo)
                            .to(CreateStoryCoverActivity.class)
                            .launch();
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Publishing uses this level unless the user picks another one in the DailySheet.
        visibility = DailyVisibility.ALL_VISUAL;
        originPo = (OriginPo) getIntent().getSerializableExtra(OriginPo.TAG);
        titleTv.setText(originPo.getTitle());
        sentenceList = new ArrayList<>();
        createStoryContentAdapter = new CreateStoryContentAdapter(this, sentenceList);
        // Gson returns null for empty content, which the check below covers.
        Sentence[] sentences = new Gson().fromJson(originPo.getContent(), Sentence[].class);
        if (sentences != null && sentences.length > 0) {
            for (int i = 0; i < sentences.length; i++) {
                sentenceList.add(sentences[i]);
            }
        }
        createStoryContentAdapter.setChoosePicCallback(choosePicCallback);
        listView.setAdapter(createStoryContentAdapter);
        listView.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_add_more, null, false));
        // A draft with no paragraphs opens with one blank paragraph.
        if (sentenceList == null || sentenceList.size() == 0) {
            CreateStoryContentActivity.this.addMoreInStoryContent(null);
        }
        initClick();
    }

    private void initClick() {
        mVisibilityLevel.setOnClickListener(v -> showPopupView());
    }

    private void showPopupView() {
        DailySheet dailySheet = new DailySheet(context);
        dailySheet.setLevelSelectCallback(level -> {
            visibility = level;
            scopeTv.setText(level.getName());
        });
        dailySheet.show();
    }

    @Override
    public void imageCropAfter(String imagePath, int myCode) {
        super.imageCropAfter(imagePath, myCode);
        // Only request codes at or above CODE belong to paragraph images; other codes, empty paths
        // and files that do not exist are ignored.
        if (myCode >= CODE && !TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            myCode = myCode - CODE;
            Log.i(TAG, "imageCropAfter() called with: imagePath = [" + imagePath + "], myCode = [" + myCode + "]");
            sentenceList.get(myCode).setCoverUrl(imagePath);
            createStoryContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_story_content;
    }

    public void topRightInStoryContent(View view) {
        showLoading();
        // At least two paragraphs are required; loading is stopped at once because nothing is
        // sent.
        if (sentenceList == null || sentenceList.size() < 2) {
            stopLoading();
            ToastUtils.showToast("多加几段话吧");
        } else {
            // imgs holds the cover first and then each paragraph image in list order, and the
            // upload result is read back by these same indexes.
            List<String> imgs = new ArrayList<>();
            if (!TextUtils.isEmpty(originPo.getCoverUrl())) {
                imgs.add(originPo.getCoverUrl());
            }
            for (Sentence sentence : sentenceList) {
                String senImgPath = sentence.getCoverUrl();
                if (!TextUtils.isEmpty(senImgPath)) {
                    imgs.add(senImgPath);
                }
            }
            // The upload and the publish call run on the io scheduler, and the result handlers run
            // on the main thread.
            OssServer.getInstance().uploadIcons(imgs)
                    .flatMap(data -> {
                        Observable observable;
                        try {
                            String coverUrl;
                            if (TextUtils.isEmpty(originPo.getCoverUrl())) {
                                coverUrl = "";
                            } else {
                                coverUrl = findMap(originPo.getCoverUrl(), imgs, data);
                            }
                            JSONArray jsonArray = new JSONArray();
                            for (Sentence sen : sentenceList) {
                                String senImgPath = sen.getCoverUrl();
                                if (!TextUtils.isEmpty(senImgPath)) {
                                    // Each paragraph's coverUrl is replaced in place by its
                                    // uploaded value before the paragraph is turned into JSON.
                                    sen.setCoverUrl(findMap(senImgPath, imgs, data));
                                }
                                jsonArray.put(sen.toJson());
                            }

                            observable = NetOriginalStoryHandler.getInstance().addUserStory(originPo
                                    .getTitle(), jsonArray.toString(), coverUrl, visibility.getCode());
                        } catch (DataChangedException e) {
                            // A path that findMap cannot find becomes an error of the stream, so
                            // the failure handler shows its toast and no exception escapes
                            // flatMap.
                            observable = Observable.create(subscriber -> subscriber.onError(e));
                        }
                        return observable;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            o -> {
                                stopLoading();
                                ToastUtils.showToast("上传成功");
                                finish();
                            },
                            o -> {
                                stopLoading();
                                ((Throwable) o).printStackTrace();
                                ToastUtils.showToast("上传失败");
                            }
                    );

            // Shown as soon as the request is started, before either result handler runs.
            ToastUtils.showToast("发布");
        }
    }

    /**
     * Returns the out entry at the index of the first in entry equal to source. Example: in =
     * [cover.jpg, a.jpg] and out = [u0, u1], so source a.jpg gives u1; because the first match
     * wins, a paragraph that reuses the cover path also gets u0. Throws DataChangedException when
     * source is not in the list.
     */
    private String findMap(String source, List<String> in, List<String> out) throws DataChangedException {
        for (int i = 0; i < in.size(); i++) {
            if (TextUtils.equals(source, in.get(i))) {
                return out.get(i);
            }
        }
        throw new DataChangedException();
    }

    public void addMoreInStoryContent(View view) {
        Log.i(TAG, "addMoreInStoryContent() called with: view = [" + view + "]");
        if (sentenceList == null) {
            sentenceList = new ArrayList<>();
        }
        // A new paragraph takes the next order value and uses the story cover as its image by
        // default.
        sentenceList.add(Sentence.builder()
                .order(sentenceList.size())
                .content("")
                .coverUrl(originPo.getCoverUrl())
                .build());
        createStoryContentAdapter.notifyDataSetChanged();
    }

    public void backInContent(View view) {
        // Shares the save prompt of the system back button.
        onBackPressed();
    }


}
