/*
 * Shows a centered, fixed-width rating dialog. Tapping star n stores n in rating, logs a Rate
 * event, shows the action text and schedules a staggered fade-and-pop over stars 1 to n through
 * Handler runnables timed from RATE_ANIM_TIME. Ratings 1 to 4 show the feedback views and a
 * feedback label; 5 shows the content text and another label. Tapping the action text reads that
 * label: the feedback label logs a FeedBack event, otherwise the store page for this package
 * opens. Both paths mark the app rated and close through dismissSafely.
 */
package app.rate.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.wallpaper.live.StatsTracker;
import app.nativeads.SafeToast;
import app.livewallpaper.store.RateAppHelper;
import app.nativeads.CounterHolder;
import app.wallpaper.live.RemoteConfig;

import com.video.studio.live.wallpaper.libads.R;

import java.util.HashMap;

/**
 * The dialog handles its own clicks: onCreate sets it as the listener for the five stars, the
 * action text and the close icon, and onClick tells them apart by view id.
 */
public class RateDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to inflate the layout, read strings and start the store intent; dismissSafely checks
     * whether it is an Activity before dismissing.
     */
    public Context context;
    /**
     * Holds 0 until a star is tapped, then 1 to 5; it starts the feedback string sent on the
     * feedback branch.
     */
    public int rating = 0;
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public ImageView starFour;
    public ImageView starFive;
    /**
     * rateButton and rateTextView are both found by R.id.txt_rate, so they are one view, and the
     * label that chooses the click branch is the button's own text.
     */
    public View rateButton;
    public TextView rateTextView;
    public View rateHand;
    public View rateArrowHead;
    public View contentView;
    public View feedbackLayout;
    public CheckBox noEasyCheck;
    public CheckBox manyAdsCheck;
    public CheckBox bugsCheck;
    public EditText feedbackEdit;

    @Override
    public void onClick(View v) {
        // The close icon only dismisses; unlike the action text it does not call
        // RateAppHelper.markRated.
        if (v.getId() == R.id.iv_rate_close) {
            dismissSafely();
        } else if (v.getId() == R.id.iv_star_1) {
            rating = 1;
            HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
            paramsMapRate.put("Rate","1s");
            StatsTracker.logEventWithParams("Rate",paramsMapRate);
            // The action-text click compares its label against this string to pick the feedback
            // branch, so every rating below 5 leads to feedback rather than the store.
            rateTextView.setText(R.string.cn_hs_hs_mx_cod_poonlkmu);
            rateTextView.setVisibility(View.VISIBLE);
            // Stars above the tapped one go back to rate_star_b because an earlier, higher tap may
            // have lit them with rate_star_a; tapping 4 and then 1 resets stars 2 to 4.
            starTwo.setImageResource(R.drawable.rate_star_b);
            starThree.setImageResource(R.drawable.rate_star_b);
            starFour.setImageResource(R.drawable.rate_star_b);
            starFive.setImageResource(R.drawable.rate_star_b);
            // Below five stars the checkboxes and edit box replace the content text.
            feedbackLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            slideIn(rateButton);
            scheduleStarAnimations(rating);
        } else if (v.getId() == R.id.iv_star_2) {
            rating = 2;
            HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
            paramsMapRate.put("Rate","2s");
            StatsTracker.logEventWithParams("Rate",paramsMapRate);
            rateTextView.setText(R.string.cn_hs_hs_mx_cod_poonlkmu);
            rateTextView.setVisibility(View.VISIBLE);
            starThree.setImageResource(R.drawable.rate_star_b);
            starFour.setImageResource(R.drawable.rate_star_b);
            starFive.setImageResource(R.drawable.rate_star_b);
            feedbackLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            slideIn(rateButton);
            scheduleStarAnimations(rating);
        } else if (v.getId() == R.id.iv_star_3) {
            rating = 3;
            HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
            paramsMapRate.put("Rate","3s");
            StatsTracker.logEventWithParams("Rate",paramsMapRate);
            rateTextView.setText(R.string.cn_hs_hs_mx_cod_poonlkmu);
            rateTextView.setVisibility(View.VISIBLE);
            starFour.setImageResource(R.drawable.rate_star_b);
            starFive.setImageResource(R.drawable.rate_star_b);
            feedbackLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            slideIn(rateButton);
            scheduleStarAnimations(rating);
        } else if (v.getId() == R.id.iv_star_4) {
            rating = 4;
            HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
            paramsMapRate.put("Rate","4s");
            StatsTracker.logEventWithParams("Rate",paramsMapRate);
            rateTextView.setText(R.string.cn_hs_hs_mx_cod_poonlkmu);
            rateTextView.setVisibility(View.VISIBLE);
            starFive.setImageResource(R.drawable.rate_star_b);
            feedbackLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            slideIn(rateButton);
            scheduleStarAnimations(rating);
        } else if (v.getId() == R.id.iv_star_5) {
            rating = 5;
            HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
            paramsMapRate.put("Rate","5s");
            StatsTracker.logEventWithParams("Rate",paramsMapRate);
            // Five stars use a different label, so the action tap takes the store branch; no star
            // is reset because all five are relit.
            rateTextView.setText(R.string.cn_hs_hs_mx_cod_bkdo);
            rateTextView.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            slideIn(rateButton);
            scheduleStarAnimations(rating);
        } else if (v.getId() == R.id.txt_rate) {
            // The label was set by the last star tapped, so the feedback string here means the
            // rating is 1 to 4.
            if (rateTextView.getText().equals(context.getString(R.string.cn_hs_hs_mx_cod_poonlkmu))) {
                HashMap<String,String> paramsMap=new  HashMap<String,String>();
                paramsMap.put("Rate","fb");
                StatsTracker.logEventWithParams("Rate",paramsMap);
                try {

                    // Built as the rating, then one suffix per checked box in fixed order, then
                    // "_" and the typed text. Rating 2 with many ads and bugs checked and "slow"
                    // typed gives "2_manyads_havebugs_slow". For rating 3 with nothing checked and
                    // an empty box the result is still "3_", because getText is non-null.
                    String feedBackStr=""+rating;
                    if(noEasyCheck!=null&&noEasyCheck.isChecked()){
                        feedBackStr+="_noteasy";
                    }
                    if(manyAdsCheck!=null&&manyAdsCheck.isChecked()){
                        feedBackStr+="_manyads";
                    }
                    if(bugsCheck!=null&&bugsCheck.isChecked()){
                        feedBackStr+="_havebugs";
                    }
                    if(feedbackEdit!=null&&feedbackEdit.getText()!=null){
                        feedBackStr+="_"+feedbackEdit.getText().toString();
                    }
                    HashMap<String,String> paramsMapRate=new  HashMap<String,String>();
                    paramsMapRate.put("FeedBack",feedBackStr);
                    StatsTracker.logEventWithParams("FeedBack",paramsMapRate);
                    // The thank-you toast shows only when the remote boolean isshow_rt_tst under
                    // rt_js is true.
                    if (RemoteConfig.getBoolean("rt_js", "isshow_rt_tst")) {
                         SafeToast.makeText(context, "Thanks for your rate,Best wish to you!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    RateAppHelper.markRated(context);
                    dismissSafely();
                }
            } else {
                HashMap<String,String> paramsMap=new  HashMap<String,String>();
                paramsMap.put("Rate","rate");
                StatsTracker.logEventWithParams("Rate",paramsMap);
                try {
                    // 启动Google Play商店应用
                    Intent intent=new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    // If no app handles the market URI, startActivity throws. The catch shows the
                    // no-store toast, and the finally still marks the app rated.
                    context.startActivity(intent);
                    if (RemoteConfig.getBoolean("rt_js", "isshow_rt_tst")) {
                        SafeToast.makeText(context, "Please give 5-stars to support us,Best wish to you.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SafeToast.makeText(context, "No Play Store installed on device", Toast.LENGTH_SHORT).show();
                } finally {
                    RateAppHelper.markRated(context);
                    dismissSafely();
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; each view is looked up in this tree before setContentView
        // attaches it.
        View view = View.inflate(context, R.layout.dialog_rate_feedback, null);
        starOne = view.findViewById(R.id.iv_star_1);
        starOne.setOnClickListener(this);
        starTwo = view.findViewById(R.id.iv_star_2);
        starTwo.setOnClickListener(this);
        starThree = view.findViewById(R.id.iv_star_3);
        starThree.setOnClickListener(this);
        starFour = view.findViewById(R.id.iv_star_4);
        starFour.setOnClickListener(this);
        starFive = view.findViewById(R.id.iv_star_5);
        starFive.setOnClickListener(this);
        rateButton = view.findViewById(R.id.txt_rate);
        rateButton.setOnClickListener(this);
        View closeIcon = view.findViewById(R.id.iv_rate_close);
        closeIcon.setOnClickListener(this);
        rateTextView = view.findViewById(R.id.txt_rate);
        rateHand = view.findViewById(R.id.rate_hand);
        rateArrowHead = view.findViewById(R.id.rate_arrow_head);
        contentView=view.findViewById(R.id.txt_content);
        feedbackLayout=view.findViewById(R.id.ly_feedback);
        noEasyCheck=view.findViewById(R.id.cb_noteasy);
        manyAdsCheck=view.findViewById(R.id.cb_manyads);
        bugsCheck=view.findViewById(R.id.cb_havebugs);
        feedbackEdit=view.findViewById(R.id.et_feedback);

        setContentView(view);
        Window window = getWindow();
        // The attributes are edited, then written back with setAttributes so the new width takes
        // effect.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Context appContext = context.getApplicationContext();
        bumpCounters();
        appContext.getResources();
        bumpCounters();
        DisplayMetrics dm=appContext.getResources().getDisplayMetrics();
        bumpCounters();
        // Converts 270 dp to pixels, rounding by adding 0.5 before truncating: density 2.0 gives
        // 540, and density 2.75 gives 742.5 + 0.5 = 743.
        int width = (int) (270*dm.density+0.5f);
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        // Back presses and outside touches cannot close the dialog, which leaves the close icon
        // and the action text as the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The action text starts hidden, so it cannot be tapped before a star sets rating.
        rateTextView.setVisibility(View.GONE);
        new Handler().postDelayed(new RateDialogNoOpTask(this), 100);
    }

    // Advances the shared counters; the dialog itself never reads them.
    private static void bumpCounters() {
        CounterHolder.stepCount += 8;
        CounterHolder.roundCount += 2;
    }



    /**
     * Pops one star by scaling both axes together from 0.9 to 1.2 to 1 over duration. The lit
     * rate_star_a image and alpha 1 are set as the scale starts, not when it ends, which undoes
     * the fade from fadeViews.
     */
    public static void animateStar(RateDialog dialog, ImageView star, long duration) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(star, "scaleX", new float[]{0.9f, 1.2f
                , 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(star, "scaleY", new float[]{0.9f, 1.2f
                , 1f});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{scaleX, scaleY});
        set.setDuration(duration);
        set.start();
        star.setImageResource(R.drawable.rate_star_a);
        star.setAlpha(1f);
    }


    /**
     * Does nothing for an empty argument list. Star one fades 1 to 0 and back to 1; every other
     * star fades to 0 and stays invisible until its animateStar runnable restores alpha.
     */
    public final void fadeViews(long duration,ImageView... imageViews) {
        if (imageViews.length==0) {
            return;
        }
        for (ImageView view : imageViews) {
            if(view==starOne){
                ObjectAnimator.ofFloat(view,"alpha",new float[]{1f,0,1f}).setDuration(duration)
                        .start();
            }else{
                ObjectAnimator.ofFloat(view,"alpha",new float[]{1f,0}).setDuration(duration).start();
            }
        }
    }

    /**
     * Animates only a view that is not yet visible, moving it from its own height above into place
     * over 300 ms. A view that is already visible is left as it is, so a repeat call does not
     * replay the slide.
     */
    public final void slideIn(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        animation.setDuration(300);
        animation.start();
    }



    /**
     * Skips dismiss when the context is an Activity that is finishing or destroyed; with any other
     * context it dismisses directly.
     */
    public final void dismissSafely() {
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else {
                if (activity.isDestroyed()) {
                    return;
                }
                dismiss();
            }
        }else{
            dismiss();
        }
    }

    public RateDialog(@NonNull Context context) {
        super(context, R.style.cn_hs_hs_mx_nskvyq);
        this.context = context;
    }
    // Base duration in ms; the star delays are fractions and multiples of it.
    private static final int RATE_ANIM_TIME = 248;
    /**
     * Created with the dialog; scheduleStarAnimations posts the star runnables below through it.
     */
    public Handler handler = new Handler();
    /**
     * Each of these runnables pops one star, with RATE_ANIM_TIME as its duration.
     */
    public Runnable starTwoRunnable = new Runnable() {
        @Override
        public void run() {
            animateStar(RateDialog.this, starTwo, RATE_ANIM_TIME);
        }
    };

    public Runnable starOneRunnable = new Runnable() {
        @Override
        public void run() {
            animateStar(RateDialog.this, starOne, RATE_ANIM_TIME);
        }
    };

    public Runnable starThreeRunnable = new Runnable() {
        @Override
        public void run() {
            animateStar(RateDialog.this, starThree, RATE_ANIM_TIME);
        }
    };

    public Runnable starFourRunnable = new Runnable() {
        @Override
        public void run() {
            animateStar(RateDialog.this, starFour, RATE_ANIM_TIME);
        }
    };

    public Runnable starFiveRunnable = new Runnable() {
        @Override
        public void run() {
            animateStar(RateDialog.this, starFive, RATE_ANIM_TIME);
        }
    };
    /**
     * Fades stars 1 to n over 186 ms (248 × 0.75), then pops them 62 ms apart: star one at 186 ms,
     * two at 248, three at 310, four at 372 and five at 434. Any rating other than 1 to 4,
     * including 0, takes the five-star branch.
     */
    public final void scheduleStarAnimations(int rating) {
        if (rating == 1) {
            // Star one's fade ends back at alpha 1 just as its pop is posted to start, both at 186
            // ms.
            fadeViews((long) (RATE_ANIM_TIME * 0.75f),starOne);
            handler.postDelayed(starOneRunnable, (long) (RATE_ANIM_TIME * 0.75f));
        } else if (rating == 2) {
            fadeViews((long) (RATE_ANIM_TIME * 0.75f),starOne, starTwo);
            handler.postDelayed(starOneRunnable, (long) (RATE_ANIM_TIME * 0.75f));
            handler.postDelayed(starTwoRunnable, (long) (RATE_ANIM_TIME * 1));
        } else if (rating == 3) {
            fadeViews((long) (RATE_ANIM_TIME * 0.75f),starOne, starTwo, starThree);
            handler.postDelayed(starOneRunnable, (long) (RATE_ANIM_TIME * 0.75f));
            handler.postDelayed(starTwoRunnable, (long) (RATE_ANIM_TIME * 1));
            handler.postDelayed(starThreeRunnable, (long) (RATE_ANIM_TIME * 1.25f));
        } else if (rating == 4) {
            fadeViews((long) (RATE_ANIM_TIME * 0.75f),starOne, starTwo, starThree, starFour);
            handler.postDelayed(starOneRunnable, (long) (RATE_ANIM_TIME * 0.75f));
            handler.postDelayed(starTwoRunnable, (long) (RATE_ANIM_TIME * 1));
            handler.postDelayed(starThreeRunnable, (long) (RATE_ANIM_TIME * 1.25f));
            handler.postDelayed(starFourRunnable, (long) (RATE_ANIM_TIME * 1.5f));
        } else {
            fadeViews((long) (RATE_ANIM_TIME * 0.75f),starOne, starTwo, starThree, starFour, starFive);
            handler.postDelayed(starOneRunnable, (long) (RATE_ANIM_TIME * 0.75f));
            handler.postDelayed(starTwoRunnable, (long) (RATE_ANIM_TIME * 1));
            handler.postDelayed(starThreeRunnable, (long) (RATE_ANIM_TIME * 1.25f));
            handler.postDelayed(starFourRunnable, (long) (RATE_ANIM_TIME * 1.5f));
            handler.postDelayed(starFiveRunnable, (long) (RATE_ANIM_TIME * 1.75f));
        }
    }


}
