/*
 * Screen that lists the family apps and launches or installs one on tap. A FamilyPresenter must be
 * attached through setPresenter before the view is created, because onViewCreated builds the list
 * and immediately calls start; the presenter then drives showLoading, showError and showApps. The
 * reload button repeats start, and onDestroy calls stop to drop any pending request.
 */
package online.melviza.music.player.local.player.family;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.FamilyBinding;
import online.melviza.music.player.local.player.family.model.FamilyApp;
import online.melviza.music.player.local.player.util.ActivityNavigator;

public class FamilyFragment extends BaseFragment<FamilyBinding> implements BaseQuickAdapter
        .OnItemClickListener, FamilyContract.View2 {
    private FamilyContract.Presenter presenter;
    private FamilyAdapter adapter;
    /**
     * The adapter is built on this same list, so onItemClick can look up the tapped app by adapter
     * position.
     */
    private List<FamilyApp> apps = new ArrayList<>();

    public static FamilyFragment newInstance() {
        return new FamilyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        binding.familyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FamilyAdapter(R.layout.family_item, apps);
        binding.familyRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Precondition: a presenter must already be attached through setPresenter(), since start() is
        // called here without a null check.
        presenter.start();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The error view is set up after the first load starts; results are delivered later on the
        // main thread, so its texts and reload listener are in place before showError can reveal
        // it.
        initErrorView();
    }

    private void initErrorView() {
        binding.emptyView.reloadButton.setText(R.string.common_reload);
        // Clearing the background leaves only the network-error image visible on the error view.
        binding.emptyView.errorImage.setBackground(null);
        binding.emptyView.errorImage.setImageResource(R.mipmap.img_network_error);
        binding.emptyView.errorText.setText(R.string.load_error_try_later);
        binding.emptyView.extraView.setVisibility(View.GONE);
        binding.emptyView.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reruns the whole load, which shows the spinner again and hides this error
                // view.
                presenter.start();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void setPresenter(FamilyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean show) {
        binding.loadingLayout.loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(boolean error) {
        binding.emptyView.errorContainer.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showApps(List<FamilyApp> apps) {
        // The presenter calls this only with a non-empty list; an empty result goes to showError
        // instead.
        adapter.replaceData(apps);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The app's package id decides the action: launch it when installed, otherwise open its
        // Play Store page.
        FamilyApp app = apps.get(position);
        if (ActivityNavigator.isPackageInstalled(getActivity(), app.getAppId())) {
            ActivityNavigator.launchPackage(getActivity(), app.getAppId());
        } else {
            ActivityNavigator.openPlayStore(getActivity(), app.getAppId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when setPresenter() was never called.
        if (presenter != null) {
            presenter.stop();
        }
    }
}
