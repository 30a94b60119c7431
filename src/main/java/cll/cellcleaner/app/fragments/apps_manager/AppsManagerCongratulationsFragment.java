package cll.cellcleaner.app.fragments.apps_manager;

import app.ui.Analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import base.BaseFragment;
import base.ScreenOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import kotlin.jvm.internal.Intrinsics;

import hub.CleanerServiceHub;

public final class AppsManagerCongratulationsFragment extends BaseFragment
{
  @BindView(R.id.finish)
  @SuppressLint("NonConstantResourceId")
  public Button finishView;
  
  private static final void onFinishClick(AppsManagerCongratulationsFragment fragment, View view)
  {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Analytics.INSTANCE.logEvent("tap_finish");
    CleanerServiceHub.from(fragment.requireActivity()).finish();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Analytics.INSTANCE.logEvent("finish");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.fragment_apps_manager_congratulations, container, false);
    Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ations, container, false)");
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public ScreenOptions getScreenOptions()
  {
    return new ScreenOptions(true, false, true, false);
  }
  
  @Override
  public int getTitleRes()
  {
    return R.string.apps_manager_title;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    getFinishView().setOnClickListener(clickedView -> onFinishClick(this, clickedView));
  }
  
  public final Button getFinishView()
  {
    Button button = finishView;
    if (button != null) {
      return button;
    }
    Intrinsics.throwUninitializedPropertyAccessException("finishView");
    return null;
  }
}
