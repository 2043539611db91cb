/*
 * Lets the user replay a story's recorded sentences over optional background music and
 * per-sentence sound effects, change or auto-fill those choices, and hand the result to
 * ComposeService for upload. initData loads the user's and the other roles' sentence records into
 * sentencePos, sorted by order, plus an optional per-role story record (storyPo) holding music id
 * and volume. Play and seek first run preCheckFuncPlay; if needUpdate reports edits, updateAudio
 * rebuilds the audio on an IO thread and then calls playFromOrder. Otherwise the existing players
 * are toggled or seeked. currentSentenceNo, sentencePos, storyPo and the two players are shared by
 * the click handlers and EventBus subscribers, and stopPlay nulls the players so the next play
 * builds new ones.
 */
package midavel.android.amstory;

import midavel.android.amstory.audio.MWavPlayer;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.db.story.StoryDao;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.db.story.TempStoryPo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.entity.choose.ChooseBaseEntity;
import midavel.android.amstory.entity.choose.ChooseBgmEntity;
import midavel.android.amstory.entity.choose.ChooseEffectEntity;
import midavel.android.amstory.event.DismissBgmChangeViewEvent;
import midavel.android.amstory.event.DismissEffectChangeViewEvent;
import midavel.android.amstory.event.DownloadCompleteEvent;
import midavel.android.amstory.event.UpdateBgmEvent;
import midavel.android.amstory.event.UpdateCurrentSentencePositionEvent;
import midavel.android.amstory.event.UpdateEffectEvent;
import midavel.android.amstory.event.VolumeChangeEvent;
import midavel.android.amstory.exception.AudioNumException;
import midavel.android.amstory.exception.BackGroundLackException;
import midavel.android.amstory.exception.EffectLackException;
import midavel.android.amstory.exception.OriginLackException;
import midavel.android.amstory.exception.WaitDownloadException;
import midavel.android.amstory.fragments.BgmChangeView;
import midavel.android.amstory.fragments.BgmCurrentFragment;
import midavel.android.amstory.fragments.EffectChangeView;
import midavel.android.amstory.net.background.NetBackgroundHandler;
import midavel.android.amstory.net.effect.NetEffectHandler;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.SuffixUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.CurrentEffectInfoView;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.view.UploadStatusView;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.pellenix.soundtouch.SoundTouchException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 后期制作页面
 * 功能:	<p>
 * 		 1.播放制作的录音 <p>
 * 		 2.显示当前录音句子/最后一句/第一句
 * 		 3.显示录音时间/滚动条/上一个/下一个/片尾/片头
 * 		 4.不满足条件的 功能/按钮隐藏
 * 			<p>
 */

public class AfterEffectActivity extends BaseActivity implements AudioEditService {

	/**
	 * Throttle window in milliseconds for the save and background buttons; the other buttons pass
	 * the same 600 as a literal.
	 */
	private static final int CLICK_DELAY = 600;

	// 标题
	@BindView(R.id.after_effect_title)
	TitleBar mAfterEffectTitle;
	@BindView(R.id.paragraphTv)
	ParagraphTextView paragraphTv;
	@BindView(R.id.current_effect)
	CurrentEffectInfoView mCurrentEffect;
	@BindView(R.id.beautify)
	LottieAnimationView mBeautify;
	@BindView(R.id.save_craft)
	LinearLayout mSaveCraft;
	@BindView(R.id.func_background)
	LinearLayout mFuncBackground;
	@BindView(R.id.bgm_name)
	TextView mBgmName;
	@BindView(R.id.bgm_seek_bar)
	SeekBar mBgmSeekBar;
	@BindView(R.id.bgm_delete)
	ImageView mBgmDelete;
	@BindView(R.id.current_bgm)
	LinearLayout mCurrentBgm;
	@BindView(R.id.func_current_time)
	TextView mFuncCurrentTime;
	@BindView(R.id.func_seek)
	SeekBar mFuncSeek;
	@BindView(R.id.func_all_length)
	TextView mFuncAllLength;
	@BindView(R.id.func_home)
	ImageView mFuncHome;
	@BindView(R.id.func_before)
	ImageView mFuncBefore;
	@BindView(R.id.func_play)
	ImageView mFuncPlay;
	@BindView(R.id.func_next)
	ImageView mFuncNext;
	@BindView(R.id.func_end)
	ImageView mFuncEnd;

	/**
	 * Story record for this story, user and role, holding the background music id and volume. It
	 * stays null until tQuery finds one or loadBeautifyBgmData or handleUpdateBgmEvent creates it.
	 */
	private TempStoryPo storyPo;
	private Story story;
	private StoryScript storyScript;
	/**
	 * Text lines shown in paragraphTv, indexed by currentSentenceNo. They come from the script
	 * when one was passed, else from the story.
	 */
	Sentence[] sentences;
	/**
	 * Pending rebuild started by handleDownloadCompleteEvent. It is unsubscribed before a new one
	 * starts so only one runs, and it is set back to null when the rebuild finishes or fails.
	 */
	Subscription subScription;
	// 当前语音播放句子编号,播放从当前句开始,显示从当前句开始
	int currentSentenceNo;
	// 用户 id
	int userId;
	// 角色id 注意!!!! 用户角色id不等于用户id
	int roleId;
	/**
	 * Encoded role-to-user mapping from the "aligns" extra. It is decoded in initData and passed
	 * unchanged to ComposeService on upload.
	 */
	String align;
	private List<ESentencePo> sentencePos; // 所有句子
	private MWavPlayer recordPlayer; // 播放目标音频
	/**
	 * Looping background track player. playFromOrder rebuilds it on each run, and it is null when
	 * no background music is set.
	 */
	MWavPlayer bgmPlayer;
	private EffectChangeView effectChangeView; // 选择音效

	private UploadStatusView uploadStatusView; // 上传/后台合成等状态view
	/**
	 * Created once in initBgmView and reused each time the background button opens it.
	 */
	BgmChangeView bgmCurrentFragment; // 当前背景音view

	/**
	 * Reads the story, the optional script and the aligns from the intent, then loads every role's
	 * sentence records and this user's story record. The view setup runs only after this data is
	 * in place.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// Without a story extra the page shows a toast and closes. The return keeps initView from
		// reading the null sentences array.
		if (getIntent().hasExtra(Story.TAG)) {
			userId = SpUtils.getInstance().getUserId();
			story = (Story) getIntent().getSerializableExtra(Story.TAG);
			storyScript = (StoryScript) getIntent().getSerializableExtra(StoryScript.TAG);
			align = getIntent().getStringExtra("aligns");
			if (storyScript != null) {
				sentences = storyScript.getSentences();
			} else {
				sentences = story.getSentences();
			}
			sentencePos = new ArrayList<>();
			try {
				// The map goes from role id to user id. Each role's records are loaded for its
				// mapped user, and the role mapped to the current user becomes this.roleId. If no
				// entry matches, or decoding fails and sentencePos stays empty, roleId keeps 0.
				Map<Integer, Integer> map = StoryScript.decodeAligns(align);

				for (Integer roleId : map.keySet()) {
					sentencePos.addAll(SentenceDao.getInstance().eQuery(story.getId(), roleId, map.get(roleId)));
					if (map.get(roleId) == userId) {
						this.roleId = roleId;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The lookup may return null when no music or volume was saved yet; later code creates
			// the record on demand.
			storyPo = StoryDao.getInstance().tQuery(story.getId(), userId, this.roleId);
			// A record count that differs from the sentence count is only logged, and setup goes
			// on.
			if (sentencePos.size() != sentences.length) {
				try {
					throw new AudioNumException();
				} catch (AudioNumException e) {
					e.printStackTrace();
				}
			}
			// Sorting makes each list position follow sentence order, which finalAudioBeans and
			// the index-based seeks depend on.
			Collections.sort(sentencePos);
		} else {
			showToast("故事不存在");
			finish();
			return;
		}

		setShowBadge(false);
		initView();
		initClickWithRx();
		initTitleListener();
		initSeekListener();
		showGuide();
	}

	private void initView() {
		paragraphTv.setHide(true);
		// Shows the first line; this requires at least one sentence.
		paragraphTv.setText(sentences[0].getIndentContent());
		paragraphTv.setActionCallback(actionCallback);
		paragraphTv.setTextColor(context.getResources().getColor(R.color.white));
		initEffectInfoView();
		initBgmView();
		// currentSentenceNo is still its default 0 here, so the first sentence's effect and the
		// first-sentence button layout are shown.
		updateNextSentence(currentSentenceNo);
		updateFuncVisibility(currentSentenceNo);
		// Both time labels read zero until playFromOrder sets the full length from the built
		// player.
		mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(0));
		mFuncAllLength.setText(Kits.Time.getTimeWithMmSs(0));
		loadCurrentBgm();
	}

	/**
	 * Shows the background music panel only when getBackMusic finds a music record. Each call
	 * rebinds the seek bar and delete listeners to the current entity.
	 */
	private void loadCurrentBgm() {
		ChooseBgmEntity backMusic = getBackMusic();
		if (backMusic == null) {
			mCurrentBgm.setVisibility(View.GONE);
		} else {
			mCurrentBgm.setVisibility(View.VISIBLE);
			mBgmName.setText(backMusic.getName());
			mBgmSeekBar.setMax(100);
			mBgmSeekBar.setProgress(backMusic.getVolumeProgress());
			mBgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The volume is posted only when the drag ends. handleVolumeChangeEvent then
					// applies it to the running player and to storyPo.
					EventBus.getDefault().post(new VolumeChangeEvent(seekBar.getProgress()));
				}
			});
			// Delete sets the id to 0 and the volume to the default 50, then writes both to
			// storyPo. The reload then gets null from getBackMusic, so the panel hides.
			mBgmDelete.setOnClickListener(v -> {
				backMusic.setEffectId(0);
				backMusic.setVolumeProgress(50);
				updateBackMusic(backMusic);
				loadCurrentBgm();
			});
		}
	}

	private void initBgmView() {
		bgmCurrentFragment = new BgmChangeView();
		effectChangeView = new EffectChangeView();
	}

	/**
	 * All three callbacks act on sentencePos.get(currentSentenceNo) rather than on the record they
	 * are passed.
	 */
	private void initEffectInfoView() {
		mCurrentEffect.setEffectInfoCallback(new CurrentEffectInfoView.EffectInfoCallback() {
			@Override
			public void onFuncChangeClick(SentencePo sentencePo) {
				// Choosing another effect is blocked while the recording plays.
				if (recordPlayer != null && recordPlayer.isPlaying()) {
					ToastUtils.showToast("当前正在播放哦~");
				} else {
					effectChangeView.show(getSupportFragmentManager(), EffectChangeView.TAG);
				}
			}

			@Override
			public void onFuncRemoveClick(SentencePo sentencePo) {
				// Effect id 0 means the sentence has no effect; getEffectMusic skips such
				// sentences.
				sentencePos.get(currentSentenceNo).setEffectId(0);
				mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
			}

			@Override
			public void onSeekBarChange(SeekBar seekBar, int progress) {
				// Only the stored volume changes here; the playing audio is not rebuilt.
				sentencePos.get(currentSentenceNo).setEffectVolume(progress);
			}
		});
	}

	private void showGuide() {
		// The guide opens while this preference is true, and a missing preference counts as true.
		// Nothing here sets it to false.
		if (SpUtils.getInstance().getBoolean("isFirstOpenMakeEdit", true)) {
			Router.newIntent(context)
				.to(MaskActivity.class)
				.putInt("from", 3)
				.launch();
		}
	}

	private void initTitleListener() {
		mAfterEffectTitle.addLeftClickListener(v -> onBackPressed());

		// Playback is stopped before the login check, so it stays stopped even when showLogin
		// returns true and the upload flow ends.
		mAfterEffectTitle.addRightClickListener(v -> {
			stopPlay();
			if (showLogin()) {
				return;
			}
			showUploadCheckDialog();
		});
	}

	/**
	 * Dragging pauses both players. On release, the check runs, and if any record changed the
	 * audio is rebuilt and played from the first sentence. In that case the chosen position is not
	 * used; otherwise both players seek to it.
	 */
	private void initSeekListener() {
		mFuncSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (recordPlayer != null && recordPlayer.isPlaying()) {
					recordPlayer.pause();
				}
				if (bgmPlayer != null && bgmPlayer.isPlaying()) {
					bgmPlayer.pause();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (preCheckFuncPlay()) {
					return;
				}

				if (needUpdate()) {
					stopPlay();
					updateAudio();
				} else {
					updateSeekProgress(seekBar);
				}
				// The play button shows as playing whichever branch ran.
				mFuncPlay.setSelected(true);
				Map<String, String> map = new HashMap<>(16);
				map.put("progress", String.valueOf(seekBar.getProgress()));
				MobclickAgent.onEvent(context, TAG + "_all_mFuncSeek", map);
			}
		});
	}

	/**
	 * Maps the bar position to a time in the recording and moves the music to the same time,
	 * wrapped by its length. Example: length 120000, progress 25 of max 100 gives 30000; with
	 * music 20000 long the music seeks to 30000 % 20000 = 10000. With no record player the music
	 * restarts at 0, and a music length of 0 would throw on the modulo.
	 */
	private synchronized void updateSeekProgress(SeekBar seekBar) {
		long recordSeekTime = 0;
		if (recordPlayer != null) {
			recordSeekTime = (long) (recordPlayer.getTimes() * seekBar.getProgress() / seekBar.getMax());
			recordPlayer.seekTo(recordSeekTime);
			recordPlayer.play();
		}
		if (bgmPlayer != null) {
			bgmPlayer.seekTo(recordSeekTime % (long) bgmPlayer.getTimes());
			bgmPlayer.play(true);
			bgmPlayer.setVolume(storyPo.getVolume());
		}
	}

	/**
	 * Before asking for confirmation, every sentence owned by the system user must have a file,
	 * and any set background music must have a downloaded file. The first missing item gives a
	 * toast and closes the status view, and no dialog appears. Sentences of other users with an
	 * empty path do not block here.
	 */
	private void showUploadCheckDialog() {
		try {
			for (ESentencePo e : sentencePos) {
				if (TextUtils.isEmpty(e.getPath()) && e.getUserId() == User.SYSTEM_USER_ID) {
					throw new OriginLackException(e);
				}
			}
			if (storyPo != null && storyPo.getBackMusicId() > 0) {
				SoundPo query = SoundDao.getInstance().query(1, storyPo.getBackMusicId());
				if (query == null || TextUtils.isEmpty(query.getPath())) {
					throw new BackGroundLackException(storyPo.getBackMusicId());
				}
			}
		} catch (OriginLackException e) {
			e.printStackTrace();
			ToastUtils.showToast("请等待合成音频下载完成");
			dismissUploadView();
			return;
		} catch (BackGroundLackException e) {
			e.printStackTrace();
			ToastUtils.showToast("请等待背景音乐下载完成");
			dismissUploadView();
			return;
		}

		new CustomAlertDialog.Builder(getSupportFragmentManager())
			.setMessage("您确定要上传吗？")
			.setNormalActionButton("确定", v -> {
				// The service gets the same aligns, story and script this page was opened with.
				// The page then switches to MainActivity and closes, so the upload goes on in the
				// background.
				Intent intent = new Intent(context, ComposeService.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("aligns", align);
				bundle.putSerializable(Story.TAG, story);
				bundle.putSerializable(StoryScript.TAG, storyScript);
				intent.putExtras(bundle);
				startService(intent);
				ToastUtils.showToast("正在后台上传～");
				Router.newIntent(context).to(MainActivity.class).putString(MainActivity.TAG, "1").putString("SECONDARY_POSITION", "1").launch();
				finish();
			})
			.setDangerActionButton("取消", v -> MobclickAgent.onEvent(context, TAG + "_quit_upload"))
			.show();
	}

	/**
	 * Always runs on the UI thread. It creates one status dialog on first use, reuses it
	 * afterwards, and calls show on it each time the status changes.
	 */
	private synchronized void updateCurrentStatus(UploadStatusView.Status status) {
		runOnUiThread(() -> {
			if (uploadStatusView == null) {
				uploadStatusView = new UploadStatusView();
			}
			uploadStatusView.updateStatus(status);
			uploadStatusView.show(getSupportFragmentManager(), TAG);
		});
	}

	private void dismissUploadView() {
		if (uploadStatusView != null) {
			uploadStatusView.dismiss();
		}
	}

	/**
	 * True when any sentence record or the story record reports a change. The |= operator does not
	 * short-circuit, so every record's needUpdate is called.
	 */
	private boolean needUpdate() {
		Log.i(TAG, "needUpdate() called");
		boolean needUpdate = false;
		for (ESentencePo po : sentencePos) {
			needUpdate |= po.needUpdate();
		}
		if (storyPo != null) {
			needUpdate |= storyPo.needUpdate();
		}
		Log.i(TAG, "needUpdate: " + needUpdate);
		return needUpdate;
	}

	/**
	 * Calls update on each sentence record and then on storyPo, joining the results with AND. An
	 * exception from one sentence goes to onError, but the loop still goes on through the
	 * remaining sentences and storyPo before onNext. onCompleted is never called.
	 */
	private Observable<Boolean> updateAudioObservable() {
		Log.i(TAG, "updateAudioObservable() called");
		return Observable.create(subscriber -> {
			boolean result = true;

			for (ESentencePo e : sentencePos) {
				try {
					result &= e.update();
				} catch (OriginLackException e1) {
					subscriber.onError(e1);
				} catch (EffectLackException e1) {
					subscriber.onError(e1);
				} catch (SoundTouchException e1) {
					subscriber.onError(e1);
				} catch (WaitDownloadException e1) {
					subscriber.onError(e1);
				} catch (Exception e1) {
					subscriber.onError(e1);
				}
			}
			if (storyPo != null) {
				result &= storyPo.update();
			}
			subscriber.onNext(result);
		});
	}

	/**
	 * Sorts the records and wraps each one whose order is at least startOrder as an AudioBean that
	 * reads its final path on demand. Example: orders 0 to 4 with startOrder 2 give three beans. A
	 * record with an empty final path is only logged and is still added.
	 */
	@NonNull
	private List<AudioBean> finalAudioBeans(int startOrder) throws AudioNumException {
		List<AudioBean> storyPathList = new ArrayList<>();
		Collections.sort(sentencePos); // 按照句子的顺序排列
		for (ESentencePo po : sentencePos) {
			if (TextUtils.isEmpty(po.getFinalPath())) {
				try {
					throw new Exception(po.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (po.getOrder() >= startOrder) {
				storyPathList.add(new AudioBean() {
					@Override
					public String getPath() {
						return po.getFinalPath();
					}

					@Override
					public int getOrder() {
						return po.getOrder();
					}
				});
			}
		}
		return storyPathList;
	}

	private void playFromOrder(int startOrder) {
		Log.i(TAG, "playFromOrder() called");
		// startOrder is used as a list index here and in seekToIndex, while currentSentenceNo
		// takes the order value. The two agree only while sorted orders run 0..n-1 without gaps.
		currentSentenceNo = sentencePos.get(startOrder).getOrder();
		// The display jumps straight to the starting sentence before the player is built, and the
		// buttons are updated to match.
		paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 0);
		updateFuncVisibility(currentSentenceNo);

		try {
			recordPlayer = new MWavPlayer(finalAudioBeans(0));
			// The displayed length covers all sentences; playback starts at startOrder.
			mFuncAllLength.setText(Kits.Time.getTimeWithMmSs((int) recordPlayer.getTimes()));
			if (storyPo != null && storyPo.getBackMusicId() > 0) {
				// If the music record is missing, getPath throws here; the catch below handles it
				// with a toast.
				SoundPo query = SoundDao.getInstance().query(1, storyPo.getBackMusicId());
				String path = query.getPath();
				bgmPlayer = new MWavPlayer(new AudioBean() {
					@Override
					public String getPath() {
						return path;
					}

					@Override
					public int getOrder() {
						return -1;
					}
				});
			} else if (bgmPlayer != null) {
				bgmPlayer = null;
			}
			// Each callback is posted to the UI thread, and the null check covers a stopPlay that
			// cleared the player before the posted code ran. The bar maps time onto its max: 30000
			// of 120000 with max 100 gives 25. The shown sentence and currentSentenceNo follow the
			// player's current index.
			recordPlayer.addProgressListener(new MWavPlayer.MProgressListener() {
				@Override
				public void onProgressChange(long time) {
					runOnUiThread(() -> {
						if (recordPlayer == null) {
							return;
						}
						// update music/sentence progress
						mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs((int) time));
						mFuncSeek.setProgress((int) (AfterEffectActivity.this.mFuncSeek.getMax() * time / recordPlayer.getTimes()));
						AfterEffectActivity.this.currentSentenceNo = recordPlayer.getCurrentIndex();
						paragraphTv.setText(sentences[recordPlayer.getCurrentIndex()].getIndentContent(), 3);
					});
				}
			});

			// At the end of the recording, both players are stopped and released, and the buttons
			// hidden during playback come back.
			recordPlayer.addCompleteListener(new MWavPlayer.MCompleteListener() {
				@Override
				public void onComplete() {
					runOnUiThread(() -> {
						stopPlay();
						updateFuncVisibility(AfterEffectActivity.this.currentSentenceNo);
					});
				}
			});

			// The seek happens before play, so playback starts at the chosen sentence while the
			// length label still covers all sentences.
			recordPlayer.seekToIndex(startOrder);
			recordPlayer.play();
			mFuncPlay.setSelected(true);
			if (bgmPlayer != null) {
				bgmPlayer.play(true);
				bgmPlayer.setVolume(storyPo.getVolume());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MobclickAgent.reportError(this, ex);
			runOnUiThread(() -> showToast("部分文件已经被删除"));
		} finally {
			stopLoading();
		}
	}

	/**
	 * Shows loading and rebuilds the changed audio on an IO thread. On success it plays from the
	 * first sentence on the main thread, ignoring the boolean result. On error it stops playback,
	 * shows a toast for the two known exception types and closes the loading view.
	 */
	private void updateAudio() {
		Log.i(TAG, "updateAudio() called");
		showLoading();
		updateAudioObservable()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aBoolean -> playFromOrder(0), throwable -> {
				throwable.printStackTrace();
				stopPlay();
				if (throwable instanceof WaitDownloadException) {
					ToastUtils.showToast("请等待文件下载完成");
				}
				if (throwable instanceof EffectLackException) {
					EffectLackException exp = (EffectLackException) throwable;
					exp.getType();
					exp.getEffectId();
					ToastUtils.showToast("缺少音效文件");

				}
				stopLoading();
			});
		// These lines run at once, before the asynchronous rebuild finishes.
		mFuncPlay.setSelected(true);
		mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(0));
	}

	private void initClickWithRx() {
		RxView.clicks(mFuncBefore)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.subscribeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> {
				MobclickAgent.onEvent(context, TAG + "_mFuncBefore");
				// At the first sentence there is nothing to go back to, so only the button layout
				// is refreshed.
				if (currentSentenceNo == 0) {
					updateFuncVisibility(currentSentenceNo);
				} else {
					// The index is decremented before use. While playing, the recording jumps to
					// that sentence and the music moves to the played time wrapped by its length.
					// When paused, only the display changes; updatePlayerState seeks to it on the
					// next play.
					paragraphTv.setText(sentences[--currentSentenceNo].getIndentContent(), 2);
					// 正在播放时跳到该句继续播放
					if (recordPlayer != null && recordPlayer.isPlaying()) {
						recordPlayer.pause();
						recordPlayer.seekToIndex(currentSentenceNo);
						recordPlayer.play();
						if (bgmPlayer != null) {
							bgmPlayer.pause();
							bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
							bgmPlayer.play(true);
							bgmPlayer.setVolume(storyPo.getVolume());
						}
						mFuncPlay.setSelected(true);
					}

				}
			});

		RxView.clicks(mFuncNext)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.subscribeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> {
				MobclickAgent.onEvent(context, TAG + "_mFuncNext");
				// Mirrors the previous-sentence handler at the last sentence, moving forward
				// instead.
				if (currentSentenceNo == sentences.length - 1) {
					updateFuncVisibility(currentSentenceNo);
				} else {
					paragraphTv.setText(sentences[++currentSentenceNo].getIndentContent(), 3);
					if (recordPlayer != null && recordPlayer.isPlaying()) {
						recordPlayer.pause();
						recordPlayer.seekToIndex(currentSentenceNo);
						recordPlayer.play();
						if (bgmPlayer != null) {
							bgmPlayer.pause();
							bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
							bgmPlayer.play(true);
							bgmPlayer.setVolume(storyPo.getVolume());
						}
						mFuncPlay.setSelected(true);
					}
				}
			});

		// The map step records whether the first sentence is already shown, and only when it is
		// not does the index reset to 0. The players are not moved.
		RxView.clicks(mFuncHome)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.map(v -> currentSentenceNo == 0)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aBoolean -> {
				MobclickAgent.onEvent(context, TAG + "_mFuncHome");
				if (!aBoolean) {
					currentSentenceNo = 0;
					paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
				}
			});

		// Jumps the display to the last sentence unless it is already shown; playback position is
		// left unchanged.
		RxView.clicks(mFuncEnd)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.map(v -> currentSentenceNo == sentences.length - 1)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aBoolean -> {
				MobclickAgent.onEvent(context, TAG + "_mFuncEnd");
				if (!aBoolean) {
					currentSentenceNo = sentences.length - 1;
					paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 3);
				}
			});

		RxView.clicks(mFuncPlay)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> {
				// A missing file ends the click here. Otherwise edits trigger a full rebuild from
				// the first sentence, and without edits playback simply toggles.
				if (preCheckFuncPlay()) {
					return;
				}
				if (needUpdate()) {
					stopPlay();
					updateAudio();
				} else {
					updatePlayerState();
				}
			}, throwable -> ToastUtils.showToast("等待文件下载完成"));

		// Plays the animation, then needs a default background music or at least one script
		// effect. It shows the download status, stops playback and fills unset music and, for role
		// 0 only, unset effects. When nothing must download, the status view closes at once;
		// otherwise handleDownloadCompleteEvent closes it after the rebuild.
		RxView.clicks(mBeautify)
			.throttleFirst(600, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> {
				playBeautifyAnim();
				Log.i(TAG, "mBeautify() called");
				MobclickAgent.onEvent(context, TAG + "_mBeautify");
				// 一键美化不可用
				if (!hasOneKeyDecorate()) {
					ToastUtils.showToast("没有一键美化数据");
					return;
				}
				updateCurrentStatus(UploadStatusView.Status.DOWNLOAD);
				stopPlay();
				boolean waitBgm = loadBeautifyBgmData();
				boolean waitEffect = false;

				// 只有角色 0 加载词句音效
				if (roleId == 0) {
					waitEffect = loadBeautifyEffectData();
				}

				if (!waitBgm && !waitEffect) {
					dismissUploadView();
					mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
					loadCurrentBgm();
				}
			});

		RxView.clicks(mSaveCraft)
			.throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> {
				// This handler only logs the click and shows the saved message.
				MobclickAgent.onEvent(context, TAG + "_mSaveCraft");
				showToast("草稿保存成功");
			});

		RxView.clicks(mFuncBackground)
			.throttleFirst(CLICK_DELAY, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aVoid -> bgmCurrentFragment.show(getSupportFragmentManager(), BgmCurrentFragment.TAG));
	}

	private void playBeautifyAnim() {
		// The animation is set up again on each click and plays once because looping is off.
		mBeautify.setImageAssetsFolder("ae_anim/");
		mBeautify.setAnimation("decorate.json");
		mBeautify.loop(false);
		mBeautify.playAnimation();
	}

	/**
	 * Returns true when playback must not start: a sentence has no recording file, or the set
	 * background music has no record or file. System-user sentences give the wait-for-download
	 * message, and other users' sentences give the no-recording message. The analytics event with
	 * the current playing state is sent before the checks.
	 */
	private boolean preCheckFuncPlay() {
		boolean isError = false;
		Map<String, String> map = new HashMap<>(16);
		map.put("isPlaying", String.valueOf(recordPlayer != null && recordPlayer.isPlaying()));
		MobclickAgent.onEvent(context, TAG + "_mFuncPlay", map);
		try {
			for (ESentencePo e : sentencePos) {
				// 音频文件不存在
				if (TextUtils.isEmpty(e.getPath())) {
					if (e.getUserId() == User.SYSTEM_USER_ID) {
						throw new OriginLackException(e);
					} else {
						throw new Exception(e.toString() + ", order = [" + e.getOrder() + "], userId = [" + e.getUserId() + " ]");
					}
				}
			}
			if (storyPo != null && storyPo.getBackMusicId() > 0) {
				SoundPo query = SoundDao.getInstance().query(1, storyPo.getBackMusicId());
				if (query == null || TextUtils.isEmpty(query.getPath())) {
					throw new BackGroundLackException(storyPo.getBackMusicId());
				}
			}
		} catch (OriginLackException e) {
			e.printStackTrace();
			isError = true;
			ToastUtils.showToast("请等待合成音频下载完成");
			dismissUploadView();
		} catch (BackGroundLackException e) {
			e.printStackTrace();
			ToastUtils.showToast("请等待背景音乐下载完成");
			isError = true;
			dismissUploadView();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("当前没有录音文件");
			isError = true;
			dismissUploadView();
		}
		return isError;
	}

	private boolean hasOneKeyDecorate() {
		// 有默认背景音乐即可一键美化
		if (story != null && story.getDefaultBackGroundMusicId() > 0) {
			return true;
		}

		for (Sentence sentence : story.getSentences()) {
			int effectId = sentence.getSoundEffectId();
			if (effectId > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 停止播放
	 */
	private void stopPlay() {
		Log.i(TAG, "stopPlay() called");
		// isStopped guards against stopping and releasing twice. The fields are cleared so the
		// next play builds new players.
		if (recordPlayer != null && !recordPlayer.isStopped()) {
			// The play button is deselected only when the recording player was still running.
			mFuncPlay.setSelected(false);
			recordPlayer.stop();
			recordPlayer.release();
		}
		recordPlayer = null;
		if (bgmPlayer != null && !bgmPlayer.isStopped()) {
			bgmPlayer.stop();
			bgmPlayer.release();
		}
		bgmPlayer = null;
	}

	/**
	 * Pairs the script's sentences with sentencePos by position after sorting both; this sorts the
	 * story's own array in place. Up to the shorter length, a record with effect 0 takes the
	 * script's effect at volume 50, and a record with its own effect keeps it. Returns true when
	 * any script effect file is missing, whether its download was already running or is started
	 * here.
	 */
	private boolean loadBeautifyEffectData() {
		Log.i(TAG, "loadBeautifyEffectData: =====================================");
		Log.i(TAG, "loadBeautifyEffectData() called");
		Sentence[] sentences = story.getSentences();
		Arrays.sort(sentences);
		Collections.sort(sentencePos);
		boolean needWait = false;
		for (int i = 0; i < Math.min(sentencePos.size(), sentences.length); i++) {
			Sentence sentence = sentences[i];
			ESentencePo tempSentencePo = sentencePos.get(i);
			int effectId = sentence.getSoundEffectId();

			// 之前没有编辑过数据
			if (tempSentencePo.getEffectId() == 0) {
				tempSentencePo.setEffectId(effectId);
				tempSentencePo.setEffectVolume(50);
			}

			// A sentence with no script effect needs no file check.
			if (effectId == 0) {
				Log.i(TAG, "loadBeautifyEffectData: 当前句没有音效 " + i);
				continue;
			}
			SoundPo soundPo = SoundDao.getInstance().query(2, effectId);
			if (soundPo != null && Kits.File.isFileExist(soundPo.getPath())) {
				Log.i(TAG, "loadBeautifyEffectData: 当前句音效文件已经存在 " + i);
			} else {
				needWait = true;
				// A record with a positive task id counts as already downloading, so no new
				// request is made.
				if (soundPo != null && soundPo.getTaskId() > 0) {
					Log.i(TAG, "loadBeautifyEffectData: 当前句音效文件已经在下载" + i);

				} else {
					// 如果音效不存在,那么需要下载,并添加记录
					NetEffectHandler.getInstance().getSoundEffectById(effectId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(soundEffectHttpBean -> {
							// Only a response with status 1 and a body starts the download;
							// anything else shows a toast and closes the status view.
							if (soundEffectHttpBean.getStatus() == 1 && soundEffectHttpBean.getObj() != null) {
								SoundEffect soundEffect = soundEffectHttpBean.getObj();
								SoundPo effectSoundPo = SoundDao.getInstance().query(2, effectId);
								if (effectSoundPo == null) {
									effectSoundPo = SoundPo.builder()
										.effectId(effectId)
										.name(soundEffect.getDescription())
										.coverUrl(soundEffect.getIcon())
										.type(2)
										.build();
									// A negative id from add is only logged, and the id is still
									// stored on the record.
									long soundId = SoundDao.getInstance().add(effectSoundPo);
									if (soundId < 0) {
										try {
											throw new Exception(String.valueOf(soundId));
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
									effectSoundPo.setSoundId((int) soundId);

								}
								// The file is saved under addata/effect, named by effect id plus
								// the URL's suffix. The task id is stored so the check above sees
								// the download as running next time.
								long taskId = FileUtils.downLoad(soundEffect.getUrl(), "addata/effect", effectId + SuffixUtil.suffix(soundEffect.getUrl()));
								if (taskId == 0) {
									try {
										throw new Exception(String.valueOf(taskId));
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
								effectSoundPo.setTaskId((int) taskId);
								if (!SoundDao.getInstance().update(effectSoundPo)) {
									try {
										throw new Exception(effectSoundPo.toString());
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							} else {
								ToastUtils.showToast("一键美化音效存在问题，请手动添加");
								if (uploadStatusView != null) {
									uploadStatusView.dismiss();
								}
							}
						}, throwable -> {
							throwable.printStackTrace();
							dismissUploadView();
						});
				}
			}

		}

		return needWait;
	}

	/**
	 * Creates the story record first if missing. Only when no music is set does it apply the
	 * default id at volume 50, and a default of 0 means no music, so it returns false. An existing
	 * file needs no wait. A download that is already running, or one started here, makes it return
	 * true.
	 */
	private boolean loadBeautifyBgmData() {
		boolean needWait = false;
		Log.i(TAG, "loadBeautifyBgmData() called");
		int groundMusicId = story.getDefaultBackGroundMusicId();

		// 先创建记录并保存 id
		if (storyPo == null) {
			storyPo = new TempStoryPo(StoryPo
				.builder()
				.storyId(story.getId())
				.backMusicId(0)
				.volume(50)
				.characterId(roleId)
				.userId(userId)
				.build());
			// The id returned by add is kept on the record as its row id.
			long soundId = StoryDao.getInstance().add(storyPo);
			storyPo.setRId((int) soundId);
		}
		if (storyPo.getBackMusicId() == 0) {
			// 后台配置的背景音乐为0,是不播放背景音乐的
			storyPo.setBackMusicId(groundMusicId);
			storyPo.setVolume(50);
			Log.i(TAG, "loadBeautifyBgmData: groundMusicId = [ " + groundMusicId + " ]");
			if (groundMusicId == 0) {
				return false;
			}
			SoundPo backPo = SoundDao.getInstance().query(1, groundMusicId);
			if (backPo != null && Kits.File.isFileExist(backPo.getPath())) {
				// With the file already present, the background dialog is refreshed to show the
				// new choice.
				bgmCurrentFragment.updateData();
				Log.i(TAG, "loadBeautifyBgmData: file exits");
			} else {
				if (backPo != null && backPo.getTaskId() > 0 && !Kits.File.isFileExist(backPo.getPath())) {
					Log.i(TAG, "loadBeautifyBgmData: path = [ " + backPo.getPath() + " ]");
					needWait = true;
				} else {
					// 如果背景音乐不存在,那么需要下载,并添加记录
					NetBackgroundHandler.getInstance().getBackgroundMusicById(groundMusicId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(backgroundMusic -> {
							// A null response resets the music to none, saves the record and shows
							// a toast.
							if (backgroundMusic == null) {
								// 有这种情况后台数据库不一致,避免崩溃
								Log.i(TAG, "call: no background music for one key decorate - groundMusicId = [ " + groundMusicId + " ]");
								storyPo.setBackMusicId(0);
								storyPo.update();
								ToastUtils.showToast("背景音乐不存在");
								return;
							}
							SoundPo soundPo = SoundDao.getInstance().query(1, groundMusicId);
							if (soundPo == null) {
								soundPo = SoundPo.builder()
									.effectId(backgroundMusic.getId())
									.name(backgroundMusic.getDescription())
									.type(1)
									.build();
								long soundId = SoundDao.getInstance().add(soundPo);
								if (soundId < 0) {
									try {
										throw new Exception(String.valueOf(soundId));
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
								soundPo.setSoundId((int) soundId);
							}
							// The file goes under addata/backgroud, named by music id plus the
							// URL's suffix. The task id is saved on the type 1 record.
							long taskId = FileUtils.downLoad(backgroundMusic.getUrl(), "addata/backgroud", backgroundMusic.getId() + SuffixUtil.suffix(backgroundMusic.getUrl()));
							soundPo.setTaskId((int) taskId);
							SoundDao.getInstance().update(soundPo);
							// 通知更新背景音乐
							EventBus.getDefault()
								.post(new UpdateBgmEvent(new ChooseBgmEntity(backgroundMusic.getId(), backgroundMusic.getDescription(), backgroundMusic.getUrl())));
						}, throwable -> {
							throwable.printStackTrace();
							dismissUploadView();
							ToastUtils.showToast("一键美化背景音乐存在问题，请手动添加");
						});
					// Set straight away, before the network reply, so the caller keeps the status
					// view open.
					needWait = true;
				}
			}
		}
		return needWait;
	}

	/**
	 * With no player, playback is built starting from the displayed sentence. Otherwise the state
	 * toggles: pause, or resume after seeking to the displayed sentence if the user moved while
	 * paused.
	 */
	private void updatePlayerState() {
		Log.i(TAG, "updatePlayerState() called recordPlayer = [ " + recordPlayer + " ]");
		if (recordPlayer == null) {
			// 播放,从当前页面的句子开始播放
			playFromOrder(currentSentenceNo);
		} else {
			if (recordPlayer.isPlaying()) {
				recordPlayer.pause();
				mFuncPlay.setSelected(false);
			} else {
				if (recordPlayer.getCurrentPosition() != currentSentenceNo) {
					recordPlayer.seekToIndex(currentSentenceNo);
				}
				recordPlayer.play();
				mFuncPlay.setSelected(true);
			}
			// The music follows the recording's new state. When positions differ it is moved to
			// the played time wrapped by its length; otherwise it resumes where it paused.
			if (bgmPlayer != null) {
				if (bgmPlayer.isPlaying()) {
					bgmPlayer.pause();
				} else {
					if (recordPlayer != null && recordPlayer.getCurrentPosition() != currentSentenceNo) {
						bgmPlayer.seekTo((long) (recordPlayer.getPlayedTimes() % (long) bgmPlayer.getTimes()));
					}
					bgmPlayer.play(true);
					if (storyPo != null) {
						bgmPlayer.setVolume(storyPo.getVolume());
					}
				}
			}
			updateFuncVisibility(currentSentenceNo);
		}
	}

	/**
	 * 更新当前句的音效显示
	 *
	 * @param currentSentenceNo 当前句子编号
	 */
	private void updateNextSentence(int currentSentenceNo) {
		// Out-of-range numbers, such as any number while sentencePos is empty, leave the effect
		// view unchanged.
		if (currentSentenceNo < 0 || currentSentenceNo > sentencePos.size() - 1) {
			return;
		}

		// 更新当前音效
		mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
	}

	/**
	 * Editing buttons are hidden while the recording plays. Navigation buttons hide at the edges.
	 * With a single sentence, index 0 hits the first branch, so next and end stay visible.
	 */
	public void updateFuncVisibility(int currentSentenceNo) {
		if (recordPlayer != null && recordPlayer.isPlaying()) {
			ViewUtil.invisible(mBeautify, mSaveCraft, mFuncBackground);
		} else {
			ViewUtil.visible(mBeautify, mSaveCraft, mFuncBackground);
		}
		if (currentSentenceNo == 0) {
			ViewUtil.invisible(mFuncBefore, mFuncHome);
			ViewUtil.visible(mFuncNext, mFuncEnd);
		} else if (currentSentenceNo == sentences.length - 1) {
			ViewUtil.invisible(mFuncEnd, mFuncNext);
			ViewUtil.visible(mFuncBefore, mFuncHome);
		} else {
			ViewUtil.visible(mFuncBefore, mFuncNext, mFuncHome, mFuncEnd);
		}
	}

	/**
	 * Writes the id and volume to storyPo in memory only. When storyPo is null the call only logs
	 * a stack trace and creates no record, unlike handleUpdateBgmEvent.
	 */
	@Override
	public void updateBackMusic(ChooseBgmEntity chooseBgmEntity) {
		if (storyPo == null) {
			try {
				throw new Exception();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			storyPo.setBackMusicId(chooseBgmEntity.getEffectId());
			storyPo.setVolume(chooseBgmEntity.getVolumeProgress());
		}
	}

	@Override
	public ChooseBgmEntity getBackMusic() {
		ChooseBgmEntity chooseBgmEntity = null;
		if (storyPo != null && storyPo.getBackMusicId() != 0) {
			SoundPo soundPo = SoundDao.getInstance().query(1, storyPo.getBackMusicId());
			if (soundPo != null) {
				chooseBgmEntity = new ChooseBgmEntity();
				chooseBgmEntity.setVolumeProgress(storyPo.getVolume());
				chooseBgmEntity.setEffectId(storyPo.getBackMusicId());
				chooseBgmEntity.setName(soundPo.getName());
			}
		}
		return chooseBgmEntity;
	}

	@Override
	public void showBgmDialog() {

	}

	@Override
	public List<ChooseBaseEntity> getEffectMusic() {
		List<ChooseBaseEntity> list = new ArrayList<>();
		SoundDao soundDao = SoundDao.getInstance();
		for (ESentencePo e : sentencePos) {
			if (e.getEffectId() == 0) {
				continue;
			}
			SoundPo query = soundDao.query(2, e.getEffectId());
			// 音效记录不存在时清除该句音效
			if (query == null) {
				e.setEffectId(0);
				e.setEffectVolume(50);
				continue;
			}
			ChooseEffectEntity effectEntity = new ChooseEffectEntity();
			effectEntity.setEffectId(e.getEffectId());
			effectEntity.setName(query.getName());
			effectEntity.setOrder(e.getOrder());
			list.add(effectEntity);
		}
		return list;
	}

	@Override
	public void showEffectDialog() {

	}

	@Override
	public void updateEffect(ChooseEffectEntity chooseEffectEntity) {
		Log.i(TAG, "updateEffect() called with: chooseEffectEntity = [" + chooseEffectEntity + "]");
		for (ESentencePo esp : sentencePos) {
			if (esp.getOrder() == chooseEffectEntity.getOrder()) {
				esp.setEffectId(chooseEffectEntity.getEffectId());
				esp.setEffectVolume(chooseEffectEntity.getVolumeProgress());
				Map<String, String> map = new HashMap<>();
				map.put("effectId", String.valueOf(esp.getEffectId()));
				map.put("volume", String.valueOf(esp.getEffectVolume()));
				MobclickAgent.onEvent(context, TAG + "_effect", map);
			}
		}
		mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_after_effect;
	}

	/**
	 * bgm效果修改
	 *
	 * @param updateBgmEvent
	 */
	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void handleUpdateBgmEvent(UpdateBgmEvent updateBgmEvent) {
		Log.i(TAG, "handleUpdateBgmEvent() called with: updateBgmEvent = [" + updateBgmEvent + "]");
		int bgmId = updateBgmEvent.getBgmEntity().getEffectId();
		if (storyPo == null) {
			storyPo = new TempStoryPo(StoryPo
				.builder()
				.storyId(story.getId())
				.backMusicId(0)
				.volume(50)
				.characterId(roleId)
				.userId(userId)
				.build());
			long soundId = StoryDao.getInstance().add(storyPo);
			storyPo.setRId((int) soundId);
		}
		storyPo.setBackMusicId(bgmId);
		storyPo.setVolume(50);
		bgmCurrentFragment.updateData();
		Map<String, String> map = new HashMap<>();
		map.put("bgmId", String.valueOf(bgmId));
		MobclickAgent.onEvent(context, TAG + "_add_bgm", map);
		loadCurrentBgm();
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void handleUpdateEffectEvent(UpdateEffectEvent updateEffectEvent) {
		Log.i(TAG, "handleUpdateEffectEvent() called with: updateEffectEvent = [" + updateEffectEvent + "]");
		boolean result = false;
		ChooseEffectEntity chooseEffectEntity = updateEffectEvent.getEffectContent();
		for (ESentencePo sentencePo : sentencePos) {
			if (sentencePo.getOrder() != currentSentenceNo) {
				continue;
			}
			if (sentencePo.getEffectId() == chooseEffectEntity.getEffectId()) {
				continue;
			}
			sentencePo.setEffectId(chooseEffectEntity.getEffectId());
			sentencePo.setEffectVolume(50);
			SentenceDao.getInstance().update(sentencePo);
			result = true;
			mCurrentEffect.setEffect(sentencePo);
			break;
		}
		if (!result) {
			showToast(String.format(Locale.CHINA, "第%d句的音效和之前的一样~", currentSentenceNo + 1));
		}
	}

	@Subscribe
	public void handleUpdateCurrentSentencePositionEvent(UpdateCurrentSentencePositionEvent updateCurrentSentencePositionEvent) {
		Log.i(TAG, "handleUpdateCurrentSentencePositionEvent() called with: updateCurrentSentencePositionEvent = [" + updateCurrentSentencePositionEvent + "]");
		if (recordPlayer == null || !recordPlayer.isPlaying()) {
			currentSentenceNo = updateCurrentSentencePositionEvent.getTargetPosition();
			paragraphTv.setText(sentences[currentSentenceNo].getIndentContent(), 2);
		}
	}

	@Subscribe
	public void handleVolumeChangeEvent(VolumeChangeEvent volumeChangeEvent) {
		Log.i(TAG, "handleVolumeChangeEvent() called with: volumeChangeEvent = [" + volumeChangeEvent + "]");
		if (bgmPlayer != null) {
			bgmPlayer.setVolume(volumeChangeEvent.getVolume());
		}
		storyPo.setVolume(volumeChangeEvent.getVolume());
		Map<String, String> map = new HashMap<>();
		map.put("bgmId", String.valueOf(storyPo.getBackMusicId()));
		map.put("volume", String.valueOf(storyPo.getVolume()));
		MobclickAgent.onEvent(context, TAG + "_bgm", map);
	}

	/**
	 * 当下载完毕一个url音效之后,刷新页面
	 *
	 * @param downloadCompleteEvent 当前完成 taskId
	 */
	@Subscribe
	public void handleDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
		Log.i(TAG, "handleDownloadCompleteEvent() called with: downloadCompleteEvent = [" + downloadCompleteEvent + "]");

		int taskId = (int) downloadCompleteEvent.getTaskId();
		String path = downloadCompleteEvent.getFilePath();

		boolean changeSentence = false;

		for (ESentencePo sentencePo : sentencePos) {
			if (sentencePo.getTaskId() == taskId) {
				sentencePo.setPath(path);
				changeSentence = true;
			}
		}

		if (!changeSentence) {
			if (subScription != null) {
				subScription.unsubscribe();
			}
			subScription = updateAudioObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aBoolean -> {
					dismissUploadView();
					subScription = null;
					mCurrentEffect.setEffect(sentencePos.get(currentSentenceNo));
				}, throwable -> {
					subScription = null;
				});
		}
	}

	@Subscribe
	public void handlerDismissBgmChangeView(DismissBgmChangeViewEvent event) {
		// Dismisses only a dialog that is showing, so repeated events are harmless.
		if (bgmCurrentFragment != null && bgmCurrentFragment.isVisible()) {
			bgmCurrentFragment.dismiss();
		}
	}

	@Subscribe
	public void handleDismissEffectChangeViewEvent(DismissEffectChangeViewEvent event) {
		if (effectChangeView != null && effectChangeView.isVisible()) {
			effectChangeView.dismiss();
		}
	}

	/**
	 * Refreshes the displayed sentence's effect and the button layout once the paragraph view
	 * reports its action has ended.
	 */
	private ParagraphTextView.ActionCallback actionCallback = new ParagraphTextView.ActionCallback() {
		@Override
		public void actionEnd() {
			// 播放结束后/左滑拖动/右滑拖动结束后,都会回调用
			updateNextSentence(currentSentenceNo);
			updateFuncVisibility(currentSentenceNo);
		}
	};

	/**
	 * The default back handling runs first. Only players that are currently playing are released
	 * here, and paused players are left as they are.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (bgmPlayer != null && bgmPlayer.isPlaying()) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
		if (recordPlayer != null && recordPlayer.isPlaying()) {
			recordPlayer.release();
			recordPlayer = null;
		}
	}
}
