/*
 * Provides the shared base for the app's fragments. onCreateView inflates layoutId(), stores the
 * host activity in mContext and registers with EventBus; onViewCreated then calls the subclass's
 * initView. The EventBus registration is removed in onDestroyView, so it follows the view's
 * lifetime rather than the fragment's. A lazily created progress popup backs showDialog and
 * dismissDialog and is closed on pause. Child fragments are switched in one container, and
 * permission results are forwarded to EasyPermissions.
 */
package com.driver.jyxtrip.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.sinata.xldutils.fragment.BaseFragment;

import com.driver.jyxtrip.R;
import com.driver.jyxtrip.ui.DialogUtil;
import com.driver.jyxtrip.utils.EasePopup.EasyPopup;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class MyBaseFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreateView, so it is null before the view exists. startActivity uses it as the
     * context.
     */
    public FragmentActivity mContext;

    public abstract int layoutId();

    public abstract void initView();

    public Gson gson = new Gson();

    protected final int PAGE_SIZE = 10;
    protected int pageNumber = 1;

    public EasyPopup easyPopup;

    /**
     * Same show-one-hide-the-rest logic as the activity's addFragment, but uses the child fragment
     * manager, so the container must be inside this fragment's view.
     */
    public void addFragment(Fragment fragment, int resoveId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(resoveId, fragment);
        }
        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        for (Fragment child : childFragmentList) {
            if (child.isAdded() && child != fragment) {
                transaction.hide(child);
            }
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId(), container, false);
        mContext = getActivity();
        // Paired with the unregister in onDestroyView. When the view is recreated, e.g. returning
        // from the back stack, it registers again without a duplicate, which EventBus would
        // reject.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startActivity(Class classActivity) {
        startActivity(new Intent(mContext, classActivity));
    }

    @Override
    public void showDialog() {
        if (easyPopup== null){
            easyPopup =DialogUtil.INSTANCE.getPopupwindow(getActivity(),R.layout.progress_dialog_main);
        }
        if (easyPopup.isShowing()){
            return;
        }
        // Skips the show when the fragment is detached or the activity has no window.
        if (getActivity() ==null || getActivity().getWindow() ==null) return;
        try {
            // Any exception from posting is swallowed. The lambda calls getActivity() again when
            // it runs.
            getActivity().getWindow().getDecorView().post(()-> easyPopup.showCenter(getActivity().getWindow().getDecorView()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (easyPopup !=null && easyPopup.isShowing()){
            easyPopup.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        if (easyPopup== null){
            // Creating the popup if it is missing keeps dismiss from hitting null; a freshly
            // created popup is not showing.
            easyPopup =DialogUtil.INSTANCE.getPopupwindow(getActivity(),R.layout.progress_dialog_main);
        }
        easyPopup.dismiss();
    }

    @Override
    protected int getContentViewLayoutID() {
        // onCreateView here inflates layoutId() rather than using this value.
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public  boolean checkPermissions(String... permission) {
        // requireContext throws IllegalStateException when the fragment is not attached. The
        // result is true only if every listed permission is granted.
        if (EasyPermissions.hasPermissions(requireContext(), permission)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
