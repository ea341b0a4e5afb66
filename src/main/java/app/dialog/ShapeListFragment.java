/*
 * Dialog for picking a predefined shape from a two-column grid, entering its dimensions and
 * loading its G-code. Picking a shape in the adapter sets selectedShape and calls updateFields,
 * which shows only the inputs that shape type uses. The arrow radio group sets selectedDirection
 * for lines. OK runs validateAndApply, which parses and range-checks the fields for the shape type
 * and passes them to the shape's setters, then loads selectedShape.gcode through FileUtils and
 * dismisses. Every OK click also stores selectedShape in Utils.app.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalranix.gofabcnc.R;

import app.adapters.ShapeAdapter;
import app.cutting.Shape;
import app.ui.binding.AddShapeDialogBinding;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

public class ShapeListFragment extends DialogFragment {

    // Line directions picked with the arrow buttons
    private static final int RIGHT = 0;
    private static final int UP = 1;
    private static final int LEFT = 2;
    private static final int DOWN = 3;

    /**
     * Stays null until the user taps a shape in the grid; updateFields, OK and validateAndApply
     * all branch on it.
     */
    private Shape selectedShape;
    private AddShapeDialogBinding binding;
    private String firstArg;
    private String secondArg;
    /**
     * RIGHT is only the starting value. onViewCreated checks upArrow after installing the
     * listener, so the value becomes UP before any user input.
     */
    private int selectedDirection = RIGHT;

    private int getSelectedDirection() {
        return selectedDirection;
    }

    private void onBackClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onOkClick(View view) {
        // With no shape, a toast is shown and the dialog stays open.
        if (selectedShape != null) {
            if (validateAndApply()) {
                // Runs after validateAndApply has passed the new dimensions to the shape, so the
                // gcode read here is taken from the updated shape.
                FileUtils.loadGCodeString(selectedShape.gcode, false, true);
                dismissAllowingStateLoss();
            }
        } else {
            Utils.handlerToastAlert("Select a Shape First");
        }
        // Runs on every click, so Utils.app.selectedShape is also set when validation fails, and
        // set to null when nothing is selected.
        Utils.app.selectedShape = selectedShape;
    }

    /**
     * Returns true only for a selected shape whose fields parse and fall in range. Each length
     * must be strictly between 0 and 1000, and a triangle angle strictly between 0 and 180. For
     * example, length 999.5 passes, while 1000 or 0 fails with "Input is off range"; angle 180
     * fails. A type matching no case sets nothing and still returns true.
     */
    private boolean validateAndApply() {

        if (selectedShape != null) {
            double side1, side2, angle;
            try {
            // The switch on a String compares with equals, so the type must match these case
            // labels exactly.
            switch (selectedShape.type) {
                case "Circle":
                    side1 = Double.parseDouble(binding.lengthEditText.getText().toString());
                    if (side1 > 0 && side1 < 1000) {
                        // Parses the same text again, so the value is identical to side1.
                        selectedShape.setRadius(Double.parseDouble(binding.lengthEditText.getText().toString()));
                    } else {
                        Utils.handlerToastAlert("Input is off range");
                        return false;
                    }
                    break;
                case "Square":
                    side1 = Double.parseDouble(binding.lengthEditText.getText().toString());
                    if (side1 > 0 && side1 < 1000) {
                        selectedShape.setSide(Double.parseDouble(binding.lengthEditText.getText().toString()));
                    } else {
                        Utils.handlerToastAlert("Input is off range");
                        return false;
                    }
                    break;
                case "Line":
                    side1 = Double.parseDouble(binding.lengthEditText.getText().toString());
                    if (side1 > 0 && side1 < 1000) {
                        // Passes the direction as an int: 0 right, 1 up, 2 left, 3 down.
                        selectedShape.setLine(side1, getSelectedDirection());
                    } else {
                        Utils.handlerToastAlert("Input is off range");
                        return false;
                    }
                    break;
                case "Rectangle":
                    side1 = Double.parseDouble(binding.lengthEditText.getText().toString());
                    side2 = Double.parseDouble(binding.widthEditText.getText().toString());
                    if (side1 > 0 && side1 < 1000 && side2 > 0 && side2 < 1000) {
                        selectedShape.setSize(side1, side2);
                    } else {
                        Utils.handlerToastAlert("Input is off range");
                        return false;
                    }

                    break;
                case "Triangle":
                    side1 = Double.parseDouble(binding.lengthEditText.getText().toString());
                    side2 = Double.parseDouble(binding.widthEditText.getText().toString());
                    angle = Double.parseDouble(binding.angleEditText.getText().toString());
                    // All three values must be in range; one bad value rejects the triangle
                    // without calling setTriangle.
                    if (side1 > 0 && side1 < 1000 && side2 > 0 && side2 < 1000 && angle > 0 && angle < 180) {
                        selectedShape.setTriangle(side1, side2, angle);
                    } else {
                        Utils.handlerToastAlert("Input is off range");
                        return false;
                    }
                    break;
            }
            } catch (NumberFormatException e) {
                Utils.handlerToastAlert("Input is not a valid number");
                return false;
            }
            binding.title.setText(selectedShape.type);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the two strings under "param1" and "param2", the keys read back in onCreate.
     */
    public static ShapeListFragment newInstance(String param1, String param2) {
        ShapeListFragment fragment = new ShapeListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows or hides the input groups for the selected type and relabels them. The labels are
     * reset to Length and Width first, so a label set for an earlier type, such as Radius or Side
     * 1, does not carry over.
     */
    private void updateFields() {
        if (selectedShape != null) {
            binding.lengthTextView.setText("Length");
            binding.widthTextView.setText("Width");
            switch (selectedShape.type) {
                case "Line":
                    binding.lengthGroup.setVisibility(View.VISIBLE);
                    binding.widthGroup.setVisibility(View.GONE);
                    binding.angleEditText.setVisibility(View.GONE);
                    // For a line, the angle label is reused as the caption "Direction" above the
                    // arrow group, and the angle input is hidden.
                    binding.angleTextView.setVisibility(View.VISIBLE);
                    binding.angleTextView.setText("Direction");
                    binding.lineDirectionRadioGroup.setVisibility(View.VISIBLE);
                    break;
                case "Circle":
                    binding.lengthGroup.setVisibility(View.VISIBLE);
                    binding.widthGroup.setVisibility(View.GONE);
                    binding.angleEditText.setVisibility(View.GONE);
                    binding.angleTextView.setVisibility(View.GONE);
                    binding.lengthTextView.setText("Radius");
                    binding.lineDirectionRadioGroup.setVisibility(View.GONE);
                    break;
                case "Square":
                    binding.lengthGroup.setVisibility(View.VISIBLE);
                    binding.widthGroup.setVisibility(View.GONE);
                    binding.angleEditText.setVisibility(View.GONE);
                    binding.angleTextView.setVisibility(View.GONE);
                    binding.lineDirectionRadioGroup.setVisibility(View.GONE);

                    break;
                case "Rectangle":
                    binding.lengthGroup.setVisibility(View.VISIBLE);
                    binding.widthGroup.setVisibility(View.VISIBLE);
                    binding.angleEditText.setVisibility(View.GONE);
                    binding.angleTextView.setVisibility(View.GONE);
                    binding.lineDirectionRadioGroup.setVisibility(View.GONE);

                    break;
                case "Triangle":
                    binding.lengthGroup.setVisibility(View.VISIBLE);
                    binding.widthGroup.setVisibility(View.VISIBLE);
                    binding.angleEditText.setVisibility(View.VISIBLE);
                    binding.angleTextView.setVisibility(View.VISIBLE);
                    binding.lengthTextView.setText("Side 1");
                    binding.widthTextView.setText("Side 2");
                    binding.angleTextView.setText("Angle");
                    binding.lineDirectionRadioGroup.setVisibility(View.GONE);
                    break;
            }
            binding.title.setText(selectedShape.type);

        } else {
            // With no selection, all inputs are hidden so nothing can be entered before a shape is
            // picked.
            binding.title.setText("None Selected");
            binding.lengthGroup.setVisibility(View.GONE);
            binding.widthGroup.setVisibility(View.GONE);
            binding.angleEditText.setVisibility(View.GONE);
            binding.angleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Runs while selectedShape is still null, so the dialog opens in the "None Selected"
        // state.
        updateFields();

        // Lays the shape grid out in 2 columns.
        binding.shapesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ShapeAdapter shapeAdapter = new ShapeAdapter(getContext());
        shapeAdapter.setShapeSelectListener(new ShapeAdapter.ShapeSelectListener() {
            @Override
            public void onShapeSelected(Shape shape) {
                selectedShape = shape;
                // Refreshes the inputs at once, so switching from, say, Triangle to Circle hides
                // the width and angle fields.
                updateFields();
            }
        });
        binding.shapesRecyclerView.setAdapter(shapeAdapter);
        binding.cancelButton.setOnClickListener(view1 -> onBackClick(view1));
        binding.confirmButton.setOnClickListener(view1 -> onOkClick(view1));
        binding.lineDirectionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.upArrow:
                        selectedDirection = UP;
                        break;
                    case R.id.leftArrow:
                        selectedDirection = LEFT;
                        break;
                    case R.id.downArrow:
                        selectedDirection = DOWN;
                        break;
                    case R.id.rightArrow:
                        selectedDirection = RIGHT;
                        break;
                }
            }
        });
        // Fires the listener installed above, setting selectedDirection to UP.
        binding.upArrow.setChecked(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the full-screen theme applies to it.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // When getArguments() returns null, both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here, before onViewCreated, which uses it.
        binding = AddShapeDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
