/*
 * Displays a talent's service area and its introduction, advantage and experience texts as
 * read-only fields. Callers push the values through setData, which may arrive before the views are
 * injected. In that case the values are parked in data and replayed from initViews once the views
 * exist. The mode value decides between the online and offline wording, and "不限" in the province
 * or city widens the offline wording.
 */
package com.quavoria.module.release.newTalent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.release_talent_detail_fragment)
public class NewTalentDetailFragment extends BaseFragment {

    @ViewById(R.id.textView_newTalent_detail_city)
    TextView textViewCity;
    @ViewById(R.id.textView_newTalent_detail_introduce)
    TextView textViewIntroduce;
    @ViewById(R.id.textView_newTalent_detail_advantage)
    TextView textViewAdvantage;
    @ViewById(R.id.textView_newTalent_detail_experience)
    TextView textViewExperience;

    /**
     * Holds one early setData call in parameter order: mode, province, city, introduce, advantage,
     * experience.
     */
    private String[] data;

    @AfterViews
    void initViews() {
        // The replay reads six entries by position, so their order must match setData's
        // parameters.
        if (data != null) {
            setData(data[0], data[1], data[2], data[3], data[4], data[5]);
        }
    }

    /**
     * Returns the generated subclass, through which the class annotations, including the layout,
     * take effect.
     */
    public static NewTalentDetailFragment_ newInstance() {
        NewTalentDetailFragment_ newFragment = new NewTalentDetailFragment_();
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void setData(String mode, String province, String city, String introduce, String advantage, String experience) {
        // an answer faster than the pager's first layout is kept until the views exist
        if (textViewCity == null) {
            data = new String[]{mode, province, city, introduce, advantage, experience};
            return;
        }
        //服务类型：2=线下服务，其他=线上服务
        if ("2".equals(mode)) {
            // For example, mode "2" with province "不限" and any other city gives "线下服务（不限-city）",
            // while both being "不限" gives "线下服务（任何地方）".
            if ("不限".equals(province) && "不限".equals(city)) {
                textViewCity.setText("线下服务（任何地方）");
            } else if ("不限".equals(city)) {
                textViewCity.setText("线下服务（" + province + "）");
            } else {
                textViewCity.setText("线下服务（" + province + "-" + city + "）");
            }
        } else {
            textViewCity.setText("线上服务");
        }
        textViewIntroduce.setText(introduce);
        textViewAdvantage.setText(advantage);
        textViewExperience.setText(experience);
    }
}
