/*
 * A test screen whose public View-taking methods each run one audio or network experiment on fixed
 * files in the public Downloads directory: looping, mixing and fading WAV files, WAV-to-MP3
 * encoding, MP3 decoding, recording and playback. File work runs inside Observable.create on the
 * io scheduler and reports back with a toast on the main thread. The player and recorder live in
 * fields, so init must run before start, pause, stop or release, and record before stopRecord. A
 * progress bar ticks from initData until onDestroy unsubscribes.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.action.WavFade;
import midavel.android.amstory.audio.action.WavLoop;
import midavel.android.amstory.audio.action.WavMix;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.lame.FlameUtils;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.test.TestActivity;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.HorizontalProgressBarWithNumber;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.telvovex.demolame.LameUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioActivity extends BaseActivity {

	@BindView(R.id.progress)
	HorizontalProgressBarWithNumber mProgress;

	public static final String TAG = AudioActivity.class.getSimpleName();

	private Subscription mProgressSubscription;

	@Override
	public int getLayoutId() {
		return R.layout.activity_audio;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// The first tick comes 500 ms after subscribing and each tick adds 10, so the bar gains 20
		// per second, updated on the main thread.
		mProgressSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong -> mProgress.setProgress(mProgress.getProgress() + 10));
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops the interval so it no longer touches mProgress once the activity is
		// destroyed.
		if (mProgressSubscription != null) {
			mProgressSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	public void loop(View view) {

		Observable.create(subscriber -> {
			// Reads 100012.wav and writes the looped result beside it as 100012-loop.wav; prepare
			// runs before loop.
			WavLoop loop = new WavLoop(getFilePath() + "100012.wav", getFilePath() + "100012-loop.wav");
			loop.prepare();
			loop.loop(30);
			subscriber.onNext(true);
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(result -> Toast.makeText(getApplicationContext(), "loop over", Toast.LENGTH_LONG).show(),
				throwable -> throwable.printStackTrace());
	}

	public void mix(View view) {

		Observable.create(subscriber -> {
			// The duration of 100089.wav is read first and passed to mix; if reading fails it
			// stays 0 and the mix still runs.
			int musicAuTime = 0;
			try {
				MWavInputStream wavInputStream = new MWavInputStream(new File(getFilePath() + "100089.wav"));
				musicAuTime = (int) wavInputStream.getAudioTime();
				wavInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Mixes 100012.wav into 100089.wav and writes 100089-mix.wav; errors are only printed
			// and true is emitted regardless.
			WavMix mix = new WavMix(getFilePath() + "100089.wav", getFilePath() + "100089-mix.wav");
			mix.prepare();
			try {
				mix.mix(getFilePath() + "100012.wav", 3, musicAuTime, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			subscriber.onNext(true);
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(result -> Toast.makeText(getApplicationContext(), "mix result is" + result, Toast.LENGTH_LONG).show(),
				throwable -> throwable.printStackTrace());
	}

	public void decode(View view) {
		Observable.create(subscriber -> {
			try {
				// Decodes the MP3 that encode writes; failure emits false, though the toast text
				// is the same either way.
				Mp3Decoder.decode(getFilePath() + "record_encode.mp3");
				subscriber.onNext(true);
			} catch (Exception e) {
				e.printStackTrace();
				subscriber.onNext(false);
			}
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(result -> Toast.makeText(getApplicationContext(), "decode over", Toast.LENGTH_LONG).show(),
				  throwable -> throwable.printStackTrace());
	}

	/**
	 * Set by init and still null until a player is built, which the null checks in start, pause,
	 * stop and release rely on.
	 */
	MWavPlayer mWavPlayer;
	public void init(View view) {
		try {
			// Plays record.wav, the file that record writes.
			mWavPlayer = new MWavPlayer(new AudioBean() {
				@Override
				public String getPath() {
					return getFilePath() + "record.wav";
				}

				@Override
				public int getOrder() {
					return 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start(View view) {
		// start, pause, stop and release do nothing until init() has created the player.
		if (mWavPlayer != null) {
			mWavPlayer.play();
		}
	}

	public void pause(View view) {
		if (mWavPlayer != null) {
			mWavPlayer.pause();
		}
	}

	public void stop(View view) {
		if (mWavPlayer != null) {
			mWavPlayer.stop();
		}
	}

	public void release(View view) {
		if (mWavPlayer != null) {
			mWavPlayer.release();
		}
	}

	/**
	 * Returns the Downloads directory with a trailing slash, so callers append bare file names.
	 */
	public String getFilePath() {
		String filePath = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		}
		return filePath + "/";
	}

	public String getTransFilePath() {
		String filePath = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		}
		return filePath + "/100089.mp3";
	}

	public void toMp3(View view) {

		Observable.create(subscriber -> {
			// The bit rate is 44100 * 16 = 705600.
			FlameUtils utils = new FlameUtils(MAudioConfig.DEFAULT_AUDIO_CHANNEL, MAudioConfig.DEFAULT_AUDIO_RATE, 44100 * 16);
			// Reads 100089.wav and writes 100089-de.mp3 using the channel count and sample rate
			// from MAudioConfig.
			utils.raw2mp3(getFilePath() + "100089.wav", getFilePath() + "100089-de.mp3");
			subscriber.onNext(true);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> Toast.makeText(getApplicationContext(), "code over", Toast.LENGTH_LONG).show(),
						throwable -> throwable.printStackTrace());
	}

	/**
	 * Holds the recorder most recently created by record, which stopRecord stops.
	 */
	WavRecord wavRecord;
	public void record(View view) {
		try {
			wavRecord = new WavRecord(new AudioBean() {
				@Override
				public String getPath() {
					return getFilePath() + "record.wav";
				}

				@Override
				public int getOrder() {
					return 0;
				}
			}, true);
			// Recording starts right after construction and writes record.wav, the input for
			// encode and for init's player.
			wavRecord.record();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopRecord(View view) {
		if (wavRecord != null) {
			wavRecord.stop();
		}
	}

	public void filter(View view) {
		// The response is ignored; only errors are printed.
		NetAppHandler.getInstance().getMockGold()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bean -> {
				}, Throwable::printStackTrace);
	}

	public void encode(View view) {
		Observable.create(subscriber -> {
			// Any earlier output is deleted first so the conversion of record.wav writes a fresh
			// file.
			File recordFile = new File(getFilePath() + "record_encode.mp3");
			if (recordFile.exists()) {
				recordFile.delete();
				Log.i(TAG, "encode: record_encode.mp3 delete");
			}
			LameUtils.conver(getFilePath() + "record.wav",
					getFilePath() + "record_encode.mp3");
			subscriber.onNext(true);
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(result -> ToastUtils.showToast("encode over"),
				  throwable -> throwable.printStackTrace());
	}

	public void badge(View view) {
		// Success shows a toast with empty text; errors are printed.
		NetAppHandler.getInstance().getBadgeListForTest()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> ToastUtils.showToast(""), Throwable::printStackTrace);

	}

	public void apk(View view) {
		Router.newIntent(context).to(TestActivity.class).launch();
	}

	public void oss(View view) {
		setShowBadge(false);
	}

	public void fade(View view) {
		Observable.create(subscriber -> {
			try {
				MWavInputStream wavInputStream = new MWavInputStream(new File(getFilePath() + "100089.wav"));
				wavInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Fades 100057.wav under AppConfig.PATH_BACK into 100057-fade.wav; prepare runs before
			// fade.
			WavFade wavFade = new WavFade(AppConfig.PATH_BACK + "/100057.wav", AppConfig.PATH_BACK + "/100057-fade.wav");
			wavFade.prepare();
			try {
				wavFade.fade(3, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			subscriber.onNext(true);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> Toast.makeText(getApplicationContext(), "fade result is " + result, Toast.LENGTH_LONG).show(),
						Throwable::printStackTrace);
	}
}
