package com.quavoria.main;

import com.quavoria.R;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * A placeholder fragment containing a simple view.
 */
@EFragment(R.layout.main_fragment)
public class MainActivityFragment extends BaseFragment {

  /**
   * Fragments need a public no-argument constructor so the system can recreate them.
   */
  public MainActivityFragment() {
  }


}
