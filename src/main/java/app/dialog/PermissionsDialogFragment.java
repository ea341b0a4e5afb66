package app.dialog;

import app.ui.binding.UsersPermissionsDialogBinding;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

import w.b_2;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PermissionsDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PermissionsDialogFragment extends androidx.fragment.app.d_2 {

  UsersPermissionsDialogBinding binding;

  public PermissionsDialogFragment() {
    // Required empty public constructor
  }

  /**
   * Dismisses and notifies only when every permission in Utils.app.permissions is granted.
   * Otherwise it requests them again, switching to the rationale text first if they were denied
   * before.
   */
  private void onPermissionButtonClick(View v) {
    if (Utils.hasPermissions(g0(), Utils.app.permissions)) {
      Log.e("TAG", "onViewCreated:  PERMISSIONS GRANTED");
      F2();
      Utils.app.mainActivity.onPermissionsGranted();
    } else {
      if (Utils.app.permissionsDenied) {
        Log.e("TAG", "onViewCreated: ALL Permission WERE DENIED");
        binding.dialogMessage.setText(R.string.permission_request_rationale);
        b_2.k(f2(), Utils.app.permissions, Utils.app.permissionRequestCode);
      } else {
        b_2.k(f2(), Utils.app.permissions, Utils.app.permissionRequestCode);
        Log.e("TAG", "onViewCreated: REQUESTING ALL PERMISSIONS TOGETHER");
      }
    }
  }

  public static PermissionsDialogFragment newInstance() {
    return new PermissionsDialogFragment();
  }

  @Override
  public void F1(View view, Bundle savedInstanceState) {
    super.F1(view, savedInstanceState);

    // API level 30 (Android 11) and above show a different message.
    if (Build.VERSION.SDK_INT >= 30) {
      binding.dialogMessage.setText(g0().getString(R.string.user_permission_dialog_message_option_2));
    }

    binding.nextButton.setOnClickListener(this::onPermissionButtonClick);
  }

  @Override
  public void g1(Bundle savedInstanceState) {
    super.g1(savedInstanceState);
  }

  @Override
  public View k1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = UsersPermissionsDialogBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }
}
