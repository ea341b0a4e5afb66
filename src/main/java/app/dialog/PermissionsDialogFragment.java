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

import androidx.core.app.ActivityCompat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PermissionsDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PermissionsDialogFragment extends androidx.fragment.app.DialogFragment {

  UsersPermissionsDialogBinding binding;

  public PermissionsDialogFragment() {
    // Required empty public constructor
  }

  /**
   * Dismisses and notifies only when every permission in Utils.app.requestedPermissions is granted.
   * Otherwise it requests them again, switching to the rationale text first if they were denied
   * before.
   */
  private void onPermissionButtonClick(View v) {
    if (Utils.hasPermissions(getContext(), Utils.app.requestedPermissions)) {
      Log.e("TAG", "onViewCreated:  PERMISSIONS GRANTED");
      dismiss();
      Utils.app.mainActivity.startMainActivity();
    } else {
      if (Utils.app.permissionsDenied) {
        Log.e("TAG", "onViewCreated: ALL Permission WERE DENIED");
        binding.dialogMessage.setText(R.string.permission_request_rationale);
        ActivityCompat.requestPermissions(requireActivity(), Utils.app.requestedPermissions, Utils.app.permissionRequestCode);
      } else {
        ActivityCompat.requestPermissions(requireActivity(), Utils.app.requestedPermissions, Utils.app.permissionRequestCode);
        Log.e("TAG", "onViewCreated: REQUESTING ALL PERMISSIONS TOGETHER");
      }
    }
  }

  public static PermissionsDialogFragment newInstance() {
    return new PermissionsDialogFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // API level 30 (Android 11) and above show a different message.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      binding.dialogMessage.setText(getContext().getString(R.string.user_permission_dialog_message_option_2));
    }

    binding.nextButton.setOnClickListener(this::onPermissionButtonClick);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = UsersPermissionsDialogBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }
}
