/*
 * A full-screen dialog that summarises the machine setup before a cut is started, read entirely
 * from the shared state in Utils.app. onViewCreated resolves the selected cut program, its profile
 * and that profile's mode settings by their stored indexes, then fills in the tool, engraver,
 * mister and step-through sections. Sections for options that are off are hidden. The dry-run and
 * confirm buttons share one handler that records which was pressed, starts the run, refreshes the
 * main UI and closes the dialog. The binding exists only between onCreateView and onDestroyView.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.control.CutProgram;
import app.control.ModeSettings;
import app.control.Profile;
import app.core.holder.Utils;
import app.cutting.CutObject;
import app.ui.binding.ConfirmCutDialogBinding;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import java.util.Objects;

import logging.Logger;

public class MachineStatusFragment extends DialogFragment {

    /**
     * View binding for the dialog layout; null outside the view lifecycle, so it must not be
     * touched after onDestroyView.
     */
    ConfirmCutDialogBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme with no title bar, so the summary covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // In full-screen mode the dialog window is made non-focusable and given the activity's
        // system UI visibility flags, so it matches the activity's full-screen state. If the
        // dialog, its window or the activity is missing, requireNonNull throws; the error is
        // logged and the view is still inflated.
        if (Utils.app.fullScreen) {
            try {
                Objects.requireNonNull(getDialog()).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                View decorView = getDialog().getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        Objects.requireNonNull(getActivity()).getWindow().getDecorView().getSystemUiVisibility());
            } catch (Exception e) {
                Logger.error("TAG", "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
            }

            // A transparent window background lets only the inflated layout show.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        binding = ConfirmCutDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy once the view is gone.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handle button clicks
        binding.cancelDialogButton.setOnClickListener(this::onDismissClicked);
        binding.dryrunButton.setOnClickListener(this::onActionClicked);
        binding.confirmButton.setOnClickListener(this::onActionClicked);

        // Each lookup only guards against a null entry: a missing program leaves profile and
        // modeSettings null, and a missing profile leaves modeSettings null. The labels that
        // depend on them then keep their layout text.
        CutProgram cutProgram = Utils.app.cutPrograms.get(Utils.app.materialIndex);
        ModeSettings modeSettings = null;
        Profile profile = null;
        if (cutProgram != null) {
            profile = cutProgram.getThicknesses().get(cutProgram.getThicknessIndex());
            if (profile != null) {
                modeSettings = profile.getTips().get(profile.getTipIndex());
            }
        }

        if (cutProgram != null) {
            binding.metalTextView.setText(cutProgram.getName());
        }
        if (profile != null) {
            binding.thicknessTextView.setText(profile.getName());
        }

        // Only tool options 0, 8, 3 and 4 are handled; any other value leaves the tool section as
        // laid out. For plasma and welder, the off state hides the monitor and trace lines instead
        // of filling them.
        switch (Utils.app.zToolOption) {
            case 0 -> {
                if (Utils.app.plasmaOn) {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.plasmaon);
                    binding.plasmaOnTextView.setText(getString(R.string.plasma_on));
                    binding.monitorTextView.setText(Utils.app.monitorFlame ? getString(R.string.monitor_flame_status_on) : getString(R.string.monitor_flame_status_off));
                    binding.traceTextView.setText(Utils.app.traceMaterial ? getString(R.string.trace_material_surface_on) : getString(R.string.trace_material_surface_off));
                } else {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.plasmaoff);
                    binding.plasmaOnTextView.setText(getString(R.string.plasma_off));
                    binding.monitorTextView.setVisibility(View.GONE);
                    binding.traceTextView.setVisibility(View.GONE);
                }
                binding.findSurfaceTextView.setText(!Utils.app.findSurface ? getString(R.string.find_surface_off) : getString(R.string.find_surface_on));
            }
            case 8 -> {
                if (Utils.app.welderOn) {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.welderon);
                    binding.plasmaOnTextView.setText("Welder - ON");
                    binding.monitorTextView.setText(Utils.app.monitorWelderFlame ? getString(R.string.monitor_flame_status_on) : getString(R.string.monitor_flame_status_off));
                    binding.traceTextView.setText(Utils.app.welderTraceMaterial ? getString(R.string.trace_material_surface_on) : getString(R.string.trace_material_surface_off));
                } else {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.welderoff);
                    binding.plasmaOnTextView.setText("Welder - OFF");
                    binding.monitorTextView.setVisibility(View.GONE);
                    binding.traceTextView.setVisibility(View.GONE);
                }
                binding.findSurfaceTextView.setText(!Utils.app.welderFindSurface ? getString(R.string.find_surface_off) : getString(R.string.find_surface_on));
            }
            // The pen has no on/off flag and always shows as on; its find-surface label is left as
            // laid out.
            case 3 -> {
                binding.plasmaImageView.setBackgroundResource(R.drawable.penon);
                binding.plasmaOnTextView.setText("Pen - ON");
                binding.monitorTextView.setVisibility(View.GONE);
                binding.traceTextView.setVisibility(View.GONE);
            }
            case 4 -> {
                if (Utils.app.laserOn) {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.laseron);
                    binding.plasmaOnTextView.setText("Laser - ON");
                } else {
                    binding.plasmaImageView.setBackgroundResource(R.drawable.laseroff);
                    binding.plasmaOnTextView.setText("Laser - OFF");
                }
                binding.monitorTextView.setVisibility(View.GONE);
                binding.traceTextView.setVisibility(View.GONE);
                binding.findSurfaceTextView.setText(!Utils.app.laserFindSurface ? getString(R.string.find_surface_off) : getString(R.string.find_surface_on));
            }
        }
        // When the engraver option is on, the on image is shown only if some object in the scene
        // has an inside cut. Otherwise the whole engraver group is hidden.
        if (Utils.app.engraverOn) {
            if (hasEngraverObject()) {
                binding.engraverImageView.setBackgroundResource(R.drawable.engraveron);
                binding.engraverTextView.setText(getString(R.string.engraver_on));
            } else {
                binding.engraverImageView.setBackgroundResource(R.drawable.engraveroff);
                binding.engraverTextView.setText(getString(R.string.engraver_off));
            }
        } else {
            binding.engraverGroup.setVisibility(View.GONE);
        }
        if (Utils.app.misterActive) {
            if (Utils.app.misterOn) {
                binding.misterImageView.setBackgroundResource(R.drawable.misteron);
                binding.misterTextView.setText(getString(R.string.mister_on));
            } else {
                binding.misterImageView.setBackgroundResource(R.drawable.misteroff);
                binding.misterTextView.setText(getString(R.string.mister_off));
            }
        } else {
            binding.misterGroup.setVisibility(View.GONE);
        }
        if(!Utils.app.stepThruEnabled) {
            binding.stepThruGroup.setVisibility(View.GONE);
        }

        if (modeSettings != null) {
            binding.tipSizeTextView.setText(String.valueOf(modeSettings.getName()));
            binding.airPressureTextView.setText(String.valueOf(modeSettings.getActiveAir()));
            binding.ampsTextView.setText(String.valueOf(modeSettings.getActiveAmps()));
        }

        // This must run after the step-through check above, because it reads the visibility that
        // check may have set; the separator line is then hidden together with its group.
        if (binding.stepThruGroup.getVisibility() == View.GONE) {
            binding.stepThruLine.setVisibility(View.GONE);
        }
        SpannableString content = new SpannableString(getString(R.string.recommendedSettings));
        // The underline span covers the whole recommended-settings text, from index 0 to its
        // length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        binding.recommendedTextView.setText(content);
    }

    /**
     * Returns true if any top-level render object, or any of its direct children, has cut type
     * CUT_INSIDE. Deeper descendants are not examined, and an empty object list returns false at
     * once.
     */
    private boolean hasEngraverObject() {
        if (RenderView.objects.isEmpty()) {
            return false;
        }
        for (CutObject object : RenderView.objects) {
            if (object.cutType == CutObject.CUT_INSIDE) {
                return true;
            } else {
                for (CutObject childObject : object.children) {
                    if (childObject.cutType == CutObject.CUT_INSIDE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the dry-run button sets dryRun; confirm, or any other view routed here, clears it. The
     * flag is set before the run is started (the <SPEC echo sends <N), the renderer reset and the
     * status refreshed.
     */
    private void onActionClicked(View v) {
        // The two buttons are told apart by view id.
        if (v.getId() == binding.dryrunButton.getId()) {
            Utils.app.dryRun = true;
        } else {
            Utils.app.dryRun = false;
        }
        Utils.app.tableMessenger.sendSpecs();
        Utils.app.renderView.setSizerType(0);
        Utils.app.renderView.renderer.reset();
        Utils.app.mainActivity.updateUiOnUiThread();
        // The dialog closes only after the renderer reset and the UI refresh request, so those
        // steps run while the fragment is still attached.
        dismiss();
    }

    private void onDismissClicked(View v) {
        dismiss();
    }
}
