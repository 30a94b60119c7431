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
  
  private static final void onFinishClick(AppsManagerCongratulationsFragment paramAppsManagerCongratulationsFragment, View paramView)
  {
    Intrinsics.checkNotNullParameter(paramAppsManagerCongratulationsFragment, "this$0");
    Analytics.INSTANCE.logEvent("tap_finish");
    CleanerServiceHub.from(paramAppsManagerCongratulationsFragment.requireActivity()).finish();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Analytics.INSTANCE.logEvent("finish");
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    Intrinsics.checkNotNullParameter(paramLayoutInflater, "inflater");
    View localView = paramLayoutInflater.inflate(R.layout.fragment_apps_manager_congratulations, paramViewGroup, false);
    Intrinsics.checkNotNullExpressionValue(localView, "inflater.inflate(R.layou\u2026ations, container, false)");
    ButterKnife.bind(this, localView);
    return localView;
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
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    Intrinsics.checkNotNullParameter(paramView, "view");
    super.onViewCreated(paramView, paramBundle);
    AppsManagerCongratulationsFragment localFragment = this;
    getFinishView().setOnClickListener(clickedView -> onFinishClick(localFragment, clickedView));
  }
  
  public final Button getFinishView()
  {
    Button localButton = finishView;
    if (localButton != null) {
      return localButton;
    }
    Intrinsics.throwUninitializedPropertyAccessException("finishView");
    return null;
  }
}
