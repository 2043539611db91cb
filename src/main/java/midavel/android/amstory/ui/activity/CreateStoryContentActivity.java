/*
 * This is the paragraph step of story writing. It edits the Sentence list of a draft OriginPo,
 * which the draft stores as JSON, shows it in a ListView, and handles a per-paragraph image, a
 * visibility level and a gold price from 0 to 5. initData reads the draft from the intent and must
 * run before any handler, because they all use originPo and sentenceList. Publishing uploads the
 * draft cover and every paragraph image, then swaps each local path for the upload result at the
 * same index. It then sends title, paragraph JSON, cover, visibility code and price in one call.
 * Back saves or clears the draft content and reopens CreateStoryCoverActivity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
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

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CreateStoryContentActivity extends BaseActivity {

    /**
     * Starts as ALL_VISUAL in initData and is replaced only by the DailySheet selection; its code
     * is sent on publish.
     */
    private DailyVisibility visibility;
    /**
     * Gold price sent on publish. It starts at the int default 0 and the plus and minus handlers
     * keep it within 0 to 5.
     */
    private int price;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    CreateStoryContentAdapter createStoryContentAdapter;
    @BindView(R.id.scopeTv)
    TextView scopeTv;

    @BindView(R.id.func_minus_gold)
    ImageView mFuncMinusGold;
    @BindView(R.id.gold_content)
    TextView mGoldContent;
    @BindView(R.id.func_plus_gold)
    ImageView mFuncPlusGold;
    @BindView(R.id.visibility_level)
    RelativeLayout mVisibilityLevel;
    /**
     * Shared with the adapter, so changes here show after notifyDataSetChanged. Each Sentence's
     * order is kept equal to its index.
     */
    List<Sentence> sentenceList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_story_content;
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so leaving this screen always goes through one of the two
        // branches.
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage("是否需要保存草稿")
                .setNormalActionButton("是", v -> {
                    originPo.setTitle(originPo.getTitle());
                    originPo.setCoverUrl(originPo.getCoverUrl());
                    // The draft content becomes the current paragraphs as JSON, including any
                    // local image paths not yet uploaded.
                    originPo.setContent(new Gson().toJson(sentenceList));
                    // An rId of 0 marks a draft that has not been stored yet. The id returned by
                    // add is kept so that a later save updates the same row.
                    if (originPo.getRId() == 0) {
                        int id = (int) OriginDao.getInstance().add(originPo);
                        originPo.setRId(id);
                    } else {
                        OriginDao.getInstance().update(originPo);
                    }
                    // Reopening the cover screen with the draft lets the user resume the flow from
                    // the first step.
                    Router.newIntent(context)
                            .putSerializable(OriginPo.TAG, originPo)
                            .to(CreateStoryCoverActivity.class)
                            .launch();
                    finish();
                })
                .setDangerActionButton("否", v -> {
                    // Choosing "No" keeps title and cover but empties the paragraphs. initData
                    // then reads the empty string and seeds a single blank paragraph.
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

    OriginPo originPo;

    @Override
    public void initData(Bundle savedInstanceState) {
        visibility = DailyVisibility.ALL_VISUAL;
        // The caller must put the draft under OriginPo.TAG; it is used right away without a null
        // check.
        originPo = (OriginPo) getIntent().getSerializableExtra(OriginPo.TAG);
        titleTv.setText(originPo.getTitle());

        sentenceList = new ArrayList<>();
        createStoryContentAdapter = new CreateStoryContentAdapter(this, sentenceList);
        // Gson returns null for empty content, such as the "" left by the back dialog's "No"
        // branch, hence the null check before copying.
        Sentence[] sentences = new Gson().fromJson(originPo.getContent(), Sentence[].class);
        if (sentences != null && sentences.length > 0) {
            sentenceList.addAll(Arrays.asList(sentences));
        }
        createStoryContentAdapter.setChoosePicCallback(choosePicCallback);
        listView.setAdapter(createStoryContentAdapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.view_add_more, null, false);
        listView.addFooterView(footView);
        // A fresh or emptied draft gets one blank paragraph, so the list is never empty on first
        // display.
        if (sentenceList == null || sentenceList.size() == 0) {
            addMoreInStoryContent(null);
        }
        initClick();
    }
    @SuppressLint("CheckResult")
    private void initClick() {
        mVisibilityLevel.setOnClickListener(v -> showPopupView());
        // Disabled at start because price starts at 0 and cannot go lower.
        mFuncMinusGold.setEnabled(false);
        mFuncPlusGold.setOnClickListener(v -> {
            if (price < 5) {
                price++;
                mGoldContent.setText(String.valueOf(price));
            }
        });
        mFuncMinusGold.setOnClickListener(v -> {
            if (price > 0) {
                price--;
                mGoldContent.setText(String.valueOf(price));
            }
        });
        // Button states follow the displayed price rather than the click handlers, and the
        // subscription ends on DESTROY. Example: at 4, plus sets 5 and only plus is disabled;
        // minus then sets 4 and the else branch enables both.
        RxTextView.textChanges(mGoldContent)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (price >= 5) {
                        mFuncPlusGold.setEnabled(false);
                    } else if (price <= 0) {
                        mFuncMinusGold.setEnabled(false);
                    } else {
                        mFuncPlusGold.setEnabled(true);
                        mFuncMinusGold.setEnabled(true);
                    }
                }, Throwable::printStackTrace);
    }
    private void showPopupView() {
        // The sheet's callback updates both the value sent on publish and the label shown in
        // scopeTv.
        DailySheet sheet = new DailySheet(context);
        sheet.setLevelSelectCallback(dailyVisibility -> {
            visibility = dailyVisibility;
            scopeTv.setText(dailyVisibility.getName());
        });
        sheet.show();
    }

    // Request code base for per-sentence image picks; the sentence index is added on top.
    private static final int CODE = 9000;

    /**
     * The adapter reports list indexes; pickImage encodes the index in the request code and delete
     * removes by index.
     */
    CreateStoryContentAdapter.ChoosePicCallback choosePicCallback = new CreateStoryContentAdapter.ChoosePicCallback() {
        @Override
        public void pickImage(int position) {
            Log.i(TAG, "pickImage() called with: position = [" + position + "]");
            // Paragraph images are cropped to 650 by 420, unlike the 800 by 800 story cover.
            setCrapSize(650, 420);
            // The paragraph index rides in the request code: position 3 gives 9003, which
            // imageCropAfter turns back into 3.
            showImgChooseDialog(null, CODE + (position));
        }

        @Override
        public void delete(int position) {
            Log.i(TAG, "delete() called with: position = [" + position + "]");
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("确认删除该段落?")
                    .setDangerActionButton("删除", v -> {
                        // Orders are renumbered after removal. Example: removing index 1 from
                        // orders 0,1,2 leaves two items renumbered to 0 and 1.
                        sentenceList.remove(position);
                        for (int i = 0; i < sentenceList.size(); i++) {
                            sentenceList.get(i).setOrder(i);
                        }
                        createStoryContentAdapter.notifyDataSetChanged();
                    }).setNormalActionButton("取消", null)
                    .show();
        }
    };

    @Override
    public void imageCropAfter(String path, int requestCode) {
        super.imageCropAfter(path, requestCode);
        // Codes below 9000 belong to other picks the superclass handles, so only paragraph picks
        // are applied here.
        if (requestCode < CODE) return;
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        // Example: request code 9003 minus 9000 gives paragraph index 3.
        int requestCodeIndex = requestCode - CODE;
        Log.i(TAG, "imageCropAfter() called with: imagePath = [" + path + "], myCode = [" + requestCodeIndex + "]");
        // Only the local cropped path is stored here; the upload happens when the story is
        // published.
        sentenceList.get(requestCodeIndex).setCoverUrl(path);
        createStoryContentAdapter.notifyDataSetChanged();
    }

    public void topRightInStoryContent(View view) {
        // Loading starts before validation, so the early return must stop it too.
        showLoading();
        // At least two paragraphs are required before anything is uploaded.
        if (sentenceList == null || sentenceList.size() < 2) {
            ToastUtils.showToast("多加几段话吧");
            stopLoading();
            return;
        }
        // The draft cover comes first, then each non-empty paragraph cover in list order.
        // Duplicates stay in, since new paragraphs copy the draft cover.
        List<String> imageUrl = new ArrayList<>();
        if (!TextUtils.isEmpty(originPo.getCoverUrl())) {
            imageUrl.add(originPo.getCoverUrl());
        }
        for (Sentence sentence : sentenceList) {
            String cover = sentence.getCoverUrl();
            if (TextUtils.isEmpty(cover)) continue;
            imageUrl.add(cover);
        }
        // The results are matched to the inputs by position: findMap pairs imageUrl index i with
        // stringList index i.
        OssServer.getInstance().uploadIcons(imageUrl)
                .flatMap(stringList -> {
                    try {
                        // With no draft cover, an empty string is sent instead of looking one up.
                        String cover = TextUtils.isEmpty(originPo.getCoverUrl()) ? "" : findMap(originPo.getCoverUrl(), imageUrl, stringList);
                        JSONArray array = new JSONArray();
                        for (Sentence sentence : sentenceList) {
                            String sentenceCover = sentence.getCoverUrl();
                            if (!TextUtils.isEmpty(sentenceCover)) {
                                // Each paragraph's local path is replaced in place by its uploaded
                                // value before the paragraph is serialized.
                                sentence.setCoverUrl(findMap(sentenceCover, imageUrl, stringList));
                            }
                            array.put(sentence.toJson());
                        }
                        return NetOriginalStoryHandler.getInstance().addUserStory(originPo.getTitle(), array.toString(), cover, visibility.getCode(), price);
                    } catch (DataChangedException e) {
                        // A path with no match becomes an error on the stream, so it reaches the
                        // subscriber's failure toast.
                        return Observable.create(subscriber -> subscriber.onError(e));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(story -> {
                    stopLoading();
                    ToastUtils.showToast("上传成功");
                    CreateStoryContentActivity.this.finish();
                }, throwable -> {
                    stopLoading();
                    throwable.printStackTrace();
                    ToastUtils.showToast("上传失败");
                });
        // This toast shows as soon as the request starts, before the success or failure toast.
        ToastUtils.showToast("发布");
    }

    /**
     * Returns the upload result at the first index whose local path equals cover. Example: local
     * paths a, b, a with results A, B, C map a to A. Throws DataChangedException when no path
     * matches.
     */
    private String findMap(String cover, List<String> imageUrl, List<String> stringList) throws DataChangedException {
        for (int i = 0; i < imageUrl.size(); i++) {
            if (TextUtils.equals(cover, imageUrl.get(i)))
                return stringList.get(i);
        }
        throw new DataChangedException();
    }

    public void addMoreInStoryContent(View view) {
        Log.i(TAG, "addMoreInStoryContent() called with: view = [" + view + "]");
        if (sentenceList == null) sentenceList = new ArrayList<>();
        // The new paragraph's order is the list size before adding, so orders stay 0 to n-1. It
        // starts with empty text and the draft's cover.
        sentenceList.add(Sentence.builder().order(sentenceList.size()).content("").coverUrl(originPo.getCoverUrl()).build());
        createStoryContentAdapter.notifyDataSetChanged();
    }

    /**
     * Lets a view click take the same save-draft path as the system back key.
     */
    public void backInContent(View view) {
        onBackPressed();
    }
}
