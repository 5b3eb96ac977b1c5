/*
 * Shows a full-screen picker of four release options whose buttons appear and disappear one after
 * another, driven by delayed messages to a Handler on the main thread. Once the views are bound,
 * initView installs a slide transition on the container and queues the reveal messages. The close
 * button queues hide messages in the reverse order, then a final message that finishes the
 * activity with a scale-out exit animation. Each option button starts its own release screen and
 * finishes this one at once.
 */
package com.quavoria.module.release;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.ReleaseNoticeActivity_;
import com.quavoria.module.release.picture.ReleasePictureActivity_;
import com.quavoria.module.release.talent.TalentSelectActivity_;
import com.quavoria.module.release.video.ReleaseVideoActivity_;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_popup_person)
public class PersonReleaseActivity extends BaseActivity {

    /**
     * Injected fields stay non-private so the generated subclass can assign them. They are still
     * null during onCreate, because the layout is set only after it.
     */
    @ViewById(R.id.btn_release_close)
    ImageView imageViewCancel;

    @ViewById(R.id.layout_release_person)
    RelativeLayout relativeLayout;

    @ViewById(R.id.btn_release_video)
    TextView textViewVideo; //视频
    @ViewById(R.id.btn_release_picture)
    TextView textViewPicture; //图片
    @ViewById(R.id.btn_release_skill)
    TextView textViewSkill;//才能
    @ViewById(R.id.btn_release_notice)
    TextView textViewNotice;//需求

    /**
     * Holds one entry and one exit view animation per button; each stays null until initAnim loads
     * it.
     */
    private Animation animIn1, animIn2, animIn3, animIn4, animOut1, animOut2, animOut3, animOut4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.noStatusBar(this);
    }

    /**
     * Loads the four entry and four exit animations from resources; showButton needs this to have
     * run first.
     */
    private void initAnim() {
        animIn1 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in1);
        animIn2 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in2);
        animIn3 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in3);
        animIn4 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in4);
        animOut1 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out1);
        animOut2 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out2);
        animOut3 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out3);
        animOut4 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out4);
    }

    /**
     * LayoutTransition clones these animators and retargets them to whichever child of
     * relativeLayout changes visibility. A child turning VISIBLE slides up from 1000 px below in
     * 100 ms, and one turning GONE slides 1000 px down.
     */
    private void initAnimation() {
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(relativeLayout, "translationY", 0.0f, 1000).setDuration(100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(relativeLayout, "translationY", 1000, 0.0f).setDuration(100);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator1);
        transition.setAnimator(LayoutTransition.APPEARING, animator2);
        relativeLayout.setLayoutTransition(transition);
    }

    /**
     * Starts every button's entry animation in the same call, video first and notice last.
     */
    public void showButton(){
        textViewVideo.startAnimation(animIn1);
        textViewPicture.startAnimation(animIn2);
        textViewSkill.startAnimation(animIn3);
        textViewNotice.startAnimation(animIn4);
    }

    /**
     * Hides the buttons in the reverse of their reveal order, 100 ms apart from 50 to 350 ms, then
     * finishes at 550 ms. That leaves about 100 ms after the video button's 100 ms slide-out ends
     * at 450 ms.
     */
    public void popDismiss(){
        handler.sendEmptyMessageDelayed(5, 50);
        handler.sendEmptyMessageDelayed(6, 150);
        handler.sendEmptyMessageDelayed(7, 250);
        handler.sendEmptyMessageDelayed(8, 350);
        handler.sendEmptyMessageDelayed(9, 550);
    }

    /**
     * Uses the no-arg constructor, and the activity is built on the main thread, so every message
     * runs there and may touch views. Messages 1 to 4 show one button each, 5 to 8 hide them, and
     * 9 closes the screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    textViewVideo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    textViewPicture.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    textViewSkill.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    textViewNotice.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    textViewNotice.setVisibility(View.GONE);
                    break;
                case 6:
                    textViewSkill.setVisibility(View.GONE);
                    break;
                case 7:
                    textViewPicture.setVisibility(View.GONE);
                    break;
                case 8:
                    textViewVideo.setVisibility(View.GONE);
                    break;
                case 9:
                    finish();
                    // Replaces the default exit with anim_no for the screen underneath and
                    // popup_scale_out for this one; it has to come right after finish to take
                    // effect.
                    overridePendingTransition(R.anim.anim_no,R.anim.popup_scale_out);
                    break;
            }
        }
    };

    /**
     * Runs after the generated subclass has set the layout and injected the views. The transition
     * is installed before any reveal message fires, which is what makes the buttons slide in. They
     * show at 50, 150, 200 and 300 ms, video first and notice last.
     */
    @AfterViews
    void initView() {
        initAnimation();
        handler.sendEmptyMessageDelayed(1, 50);
        handler.sendEmptyMessageDelayed(2, 150);
        handler.sendEmptyMessageDelayed(3, 200);
        handler.sendEmptyMessageDelayed(4, 300);
    }

    /**
     * Each option opens its screen and finishes this one without the staggered exit; only the
     * close button goes through popDismiss.
     */
    @Click({R.id.btn_release_close, R.id.btn_release_video, R.id.btn_release_picture, R.id.btn_release_skill, R.id.btn_release_notice})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_release_skill:
                // The skill option sends the boolean extra isTalent as true to the talent
                // selection screen.
                Intent intent = new Intent(this, TalentSelectActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTalent", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_release_notice:
                startActivity(new Intent(this, ReleaseNoticeActivity_.class));
                finish();
                break;
            case R.id.btn_release_picture:
                startActivity(new Intent(this, ReleasePictureActivity_.class));
                finish();
                break;
            case R.id.btn_release_video:
                startActivity(new Intent(this, ReleaseVideoActivity_.class));
                finish();
                break;
            case R.id.btn_release_close:
                popDismiss();
                break;
        }
    }
}
