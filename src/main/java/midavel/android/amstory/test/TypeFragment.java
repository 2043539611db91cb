/*
 * Shows a fixed set of 14 image buttons for the question from QuestionFactory.getDefaultQuestion
 * and lets the user toggle each one. Button i, answer i and drawable i in both image arrays are
 * tied by index, so all four must stay the same length and order. getAnswer returns the toggled
 * answers.
 */
package midavel.android.amstory.test;

import midavel.android.amstory.R;
import midavel.android.amstory.net.question.bean.Answer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TypeFragment extends Fragment {

    public static final String TAG = "TypeFragment";

    private List<Answer> answers;
    /**
     * Filled in btResArray order inside onCreateView. The click handler reads it by that index.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        View view = inflater.inflate(R.layout.fragment_type, container, false);

        // Every id must exist in fragment_type, because the listener is set with no null check.
        for(int i = 0; i < btResArray.length; ++i) {
            ImageView btn = view.findViewById(btResArray[i]);
            btn.setOnClickListener(onClickListener);

            imageViews.add(btn);
        }

        // If getAnswers throws JSONException, only the stack trace is printed, and answers keeps
        // its previous value, which is null on first creation.
        try {
            answers = QuestionFactory.getDefaultQuestion().getAnswers();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Needs onCreateView to have run, since answers is set there. Returns toggled answers in list
     * order.
     */
    public List<Answer> getAnswer() {
        List<Answer> list = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.isChosen()) {
                list.add(answer);
            }
        }
        return list;
    }

    private View.OnClickListener onClickListener = view -> {
        Log.i(TAG, "onClickListener() called");
        // Scans every id to find the clicked button, then flips that answer's chosen flag and
        // swaps in the matching image. Example: a click on tuiLiIv matches i = 6, flips
        // answers.get(6), and shows imgResChosen[6] if it is now chosen or imgRes[6] if not.
        for (int i = 0; i < btResArray.length; i++) {
            if (view.getId() == btResArray[i]) {
                Answer answer = answers.get(i);
                answer.setChosen(!answer.isChosen());
                imageViews.get(i).setImageResource(answer.isChosen()? imgResChosen[i]: imgRes[i]);
            }
        }
    };

    /**
     * The order here sets the index used for answers, imgRes and imgResChosen.
     */
    static final int[]btResArray = {
             R.id.dailyIv, R.id.qiHuanIv, R.id.cartoonIv,
            R.id.maoXianIv, R.id.tongHuaIv, R.id.shenWuIv,
            R.id.tuiLiIv, R.id.chuanTongIv, R.id.historyIv,
            R.id.humorIv, R.id.healthIv, R.id.sportIv,
            R.id.natureIv, R.id.wenQingIv
    };

    static final int[] imgRes = {
            R.drawable.test_daily, R.drawable.test_qihuan, R.drawable.test_cartoon,
            R.drawable.test_maoxian, R.drawable.test_tonghua, R.drawable.test_shengwu,
            R.drawable.test_tuili, R.drawable.test_chuantong, R.drawable.test_history,
            R.drawable.test_humor, R.drawable.test_healthy, R.drawable.test_sport,
            R.drawable.test_nature, R.drawable.test_wenqing
    };

    static final int[] imgResChosen = {
            R.drawable.test_daily_chosen, R.drawable.test_qihuan_chosen, R.drawable.test_cartoon_chosen,
            R.drawable.test_maoxian_chosen, R.drawable.test_tonghua_chosen, R.drawable.test_shengwu_chosen,
            R.drawable.test_tuili_chosen, R.drawable.test_chuantong_chosen, R.drawable.test_history_chosen,
            R.drawable.test_humor_chosen, R.drawable.test_healthy_chosen, R.drawable.test_sport_chosen,
            R.drawable.test_nature_chosen, R.drawable.test_wenqing_chosen
    };
}
