/*
 * A dialog that works in one of two modes, fixed at construction. In mode 1 it shows the material
 * list, whose item events go to the supplied listener. In mode 2 it shows a name field whose text
 * is handed to the supplied callback on save. Both buttons close the dialog with state loss
 * allowed, and refreshList lets the owner re-notify the list after the data changes.
 */
package app.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MaterialListAdapter;
import app.core.holder.Utils;
import app.ui.binding.FragmentMaterialListDialogBinding;

import java.util.Objects;

public class MaterialNameFragment extends DialogFragment {

    private FragmentMaterialListDialogBinding binding;
    private MaterialListAdapter adapter;

    /**
     * Receives the typed name on save; set only by the three-argument constructor.
     */
    NameCallback callback;
    /**
     * Passed straight to the list adapter, which reports material events to it.
     */
    private MaterialListAdapter.MaterialListener listener;
    /**
     * 1 selects a material and 2 saves under a name. It stays 0 when the no-argument constructor
     * is used, which leaves the layout's default visibility.
     */
    private int mode;

    /**
     * Empty constructor used when the system recreates the fragment; listener, callback and mode
     * are left unset.
     */
    public MaterialNameFragment() {
    }

    public MaterialNameFragment(MaterialListAdapter.MaterialListener listener, NameCallback callback, int mode) {
        this.listener = listener;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Recreated by the system without the caller's listener and callback: close instead of
        // showing a dialog that cannot deliver its result.
        if (savedInstanceState != null && listener == null && callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Keeps the keyboard hidden when the dialog opens and pans the window rather than
            // resizing it; a missing dialog or window is only logged.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
        }

        binding = FragmentMaterialListDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.materialListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MaterialListAdapter(getContext(), listener);
        binding.materialListRecyclerView.setAdapter(adapter);

        // Prefilled with the material at the preset index, even in select mode where the field is
        // hidden.
        binding.newNameEditText.setText(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getName());

        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);

        // The guidelines are moved with the mode: the taller list area in select mode puts its
        // bottom at 0.7 and the buttons at 0.85, while save-as uses 0.45 and 0.6.
        if (mode == 1) {//select material
            binding.materialListRecyclerView.setVisibility(View.VISIBLE);
            binding.newNameEditText.setVisibility(View.GONE);
            binding.saveButton.setVisibility(View.GONE);
            binding.title.setText("Select a Material");
            binding.bottomList.setGuidelinePercent(0.7f);
            binding.bottom.setGuidelinePercent(0.85f);
        } else if (mode == 2) { //save as
            binding.materialListRecyclerView.setVisibility(View.GONE);
            binding.newNameEditText.setVisibility(View.VISIBLE);
            binding.saveButton.setVisibility(View.VISIBLE);
            binding.title.setText("Save as new Material Name or Override existent Name");
            binding.bottomList.setGuidelinePercent(0.45f);
            binding.bottom.setGuidelinePercent(0.6f);
        }
        Utils.attachHideKeyboardListeners(view);
    }

    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void onSaveClicked(View view) {
        // Passes the raw field text, untrimmed and possibly empty, then closes.
        callback.onNameEntered(binding.newNameEditText.getText().toString());
        dismissAllowingStateLoss();
    }

    public interface NameCallback {
        void onNameEntered(String name);
    }

    /**
     * Needs the adapter created in onViewCreated, so it is only usable once the view exists.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
