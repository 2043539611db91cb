/*
 * Presents a three-page swipeable introduction of new features. getAdapter builds a pager adapter
 * over three NewFunctionFragment instances, and its getArgs gives each page a bundle with a .json
 * name under ae_name, a drawable id under pic_id, an optional asset_folder, a title, a description
 * and the page index. initData attaches that adapter, then a page listener that calls replay on
 * the fragment of the page just selected, so its content starts again whenever the user swipes
 * onto it.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.ui.fragment.NewFunctionFragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

public class NewFunctionActivity extends BaseActivity {

    @BindView(R.id.container)
    ViewPager mContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_function;
    }

    private BasePagerAdapter adapter;

    /**
     * Kept so the page listener can reach each page's fragment; getAdapter assigns them, and
     * initData calls it before adding the listener.
     */
    private NewFunctionFragment fragment1;
    private NewFunctionFragment fragment2;
    private NewFunctionFragment fragment3;

    @Override
    public void initData(Bundle savedInstanceState) {

        mContainer.setAdapter(getAdapter());
        // With only three pages, a limit of 3 keeps every page's fragment alive, so replay reaches
        // an existing fragment instead of one being rebuilt.
        mContainer.setOffscreenPageLimit(3);
        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to fragment1, fragment2 and fragment3 in the order they
                // were added to the adapter; any other position does nothing.
                switch (position) {
                    case 0:
                        fragment1.replay();
                        break;
                    case 1:
                        fragment2.replay();
                        break;
                    case 2:
                        fragment3.replay();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @NonNull
    private BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Bundle getArgs(int position) {
                    // A new bundle on each call; only positions 0 to 2 are filled, and the default
                    // case returns null before the position key is added.
                    Bundle bundle = new Bundle();
                    switch (position) {
                        case 0:
                            bundle.putString("ae_name", "splash_guide_1.json");
                            bundle.putInt("pic_id", R.drawable.stub_bg_splash_guide_1);
                            bundle.putString("title", "个性化测试");
                            bundle.putString("desc",
                                    "量身定制每月阅读计划");
                            break;
                        case 1:
                            bundle.putString("ae_name", "splash_guide_2.json");
                            bundle.putInt("pic_id", R.drawable.stub_bg_splash_guide_2);
                            // Page 0 sets no asset_folder, while pages 1 and 2 each name their own
                            // folder.
                            bundle.putString("asset_folder", "ae_splash_guide_1/");
                            bundle.putString("title", "一键美化");
                            bundle.putString("desc",
                                    "自动添加背景音乐和音效");
                            break;
                        case 2:
                            bundle.putString("ae_name", "splash_guide_3.json");
                            bundle.putInt("pic_id", R.drawable.stub_bg_splash_guide_2);
                            bundle.putString("asset_folder", "ae_splash_guide_2/");
                            bundle.putString("title", "多角色配音");
                            bundle.putString("desc", "全家一起参与录制");
                            break;
                        default:
                            return null;
                    }
                    // Added after the switch so every filled bundle also carries its index, for
                    // example 2 for the 多角色配音 page.
                    bundle.putInt("position", position);

                    return bundle;
                }
            };
        }

            fragment1 = new NewFunctionFragment();
            fragment2 = new NewFunctionFragment();
            fragment3 = new NewFunctionFragment();
            // Titles are empty; no tab strip is bound in this activity.
            adapter.addFragment(fragment1, "");
            adapter.addFragment(fragment2, "");
            adapter.addFragment(fragment3, "");

        return adapter;
    }
}
