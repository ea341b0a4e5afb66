/*
 * Offers five fixed test shapes (line, circle, square, rectangle and triangle) as buttons. Each
 * shape carries a G-code program and two icons, and at most one shape is selected at a time.
 * Tapping an unselected shape clears all selections, marks that shape and passes it to the
 * ShapeSelectListener. Tapping the selected shape clears all selections and passes null. Every tap
 * redraws all buttons so each background matches its selected flag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import app.cutting.Shape;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

    public interface ShapeSelectListener {
        void onShapeSelected(Shape shape);
    }

    private Context context;
    /**
     * Built once in the constructor and never replaced. The selected flags on these Shape objects
     * are the only selection state.
     */
    private ArrayList<Shape> shapes;
    private ShapeSelectListener listener;

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.shapeButton);

            button.setOnClickListener(this::onShapeClick);
        }

        private void onShapeClick(View v) {

            int position = getAdapterPosition();
            // A tap that arrives while the row has no adapter position, for example during a
            // rebind, is ignored.
            if(position == RecyclerView.NO_POSITION) return;

            // A second tap on the already selected shape deselects it.
            if(shapes.get(position).selected) {

                for(Shape s : shapes)
                    s.selected = false;

                // Null tells the listener that nothing is selected now. The listener is called
                // without a null check, so it must be set before any tap.
                listener.onShapeSelected(null);
            }
            else {

                // All flags are cleared first so no more than one shape can end up selected.
                for(Shape s : shapes)
                    s.selected = false;

                shapes.get(getAdapterPosition()).selected = true;

                listener.onShapeSelected(shapes.get(getAdapterPosition()));
            }

            // Every row is redrawn because two rows change at once: the old selection and the new
            // one.
            notifyDataSetChanged();
        }
    }

    public ShapeAdapter(Context context) {
        super();

        this.context = context;
        shapes = createShapes();
    }

    private ArrayList<Shape> createShapes() {
        ArrayList<Shape> shapes = new ArrayList<>();

        // G21 sets millimetres and G90 sets absolute coordinates. The program makes a rapid move
        // to the start, lowers Z by 25.4, cuts straight to X 762 and raises Z back up.
        shapes.add(new Shape("Line", "G21\n" +
                        "G90\n" +
                        "G00 X.017668 Y-.096363\n" +
                        "G01 Z-25.400000\n" +
                        "G01 X762.017668 Y-.096363\n" +
                        "G01 Z25.400000\n",
                R.drawable.test_line,
                R.drawable.testlinecutselected));
        // G20 sets inches. From X-1.5, four clockwise G02 arcs trace a full circle of radius 1.5
        // around the origin, and each I/J offset points from the arc's start to the centre. M03
        // and M05 bracket the cut.
        shapes.add(new Shape("Circle",
                "G20\n" +
                        "G90\n" +
                        "G00 X-1.5\n" +
                        "G01 M03\n" +
                        "G02 X0.0 Y1.50 I1.5 J0.0\n" +
                        "G02 X1.5 Y0.0 I0.0 J-1.5\n" +
                        "G02 X0.00 Y-1.5 I-1.5 J0.0\n" +
                        "G02 X-1.5 Y0.00 I0.0 J1.5\n" +
                        "G01 M05\n",
                R.drawable.test_circle,
                R.drawable.testcirclecutselected));
        // Cuts a 3 by 3 inch square that ends at the origin. There is no move to a start point, so
        // the first edge begins wherever the tool stands.
        shapes.add(new Shape("Square",
                "G20\n" +
                        "G90\n" +
                        "G01 M03\n" +
                        "G01 X3.00 Y0.00\n" +
                        "G01 X3.00 Y3.00\n" +
                        "G01 X0.00 Y3.00\n" +
                        "G01 X0.00 Y0.00\n" +
                        "G01 M05\n",
                R.drawable.test_square,
                R.drawable.testsquarecutselected));
        // Same path as the square but 6 inches wide in X and 3 inches tall in Y.
        shapes.add(new Shape("Rectangle",
                "G20\n" +
                        "G90\n" +
                        "G01 M03\n" +
                        "G01 X6.00 Y0.00\n" +
                        "G01 X6.00 Y3.00\n" +
                        "G01 X0.00 Y3.00\n" +
                        "G01 X0.00 Y0.00\n" +
                        "G01 M05\n",
                R.drawable.test_rectangle,
                R.drawable.testrectanglecutselected));
        // Right triangle with two 3 inch legs along X and Y, closing back to the origin.
        shapes.add(new Shape("Triangle",
                "G20\n" +
                        "G90\n" +
                        "G01 M03\n" +
                        "G01 X3.00 Y0.00\n" +
                        "G01 X0.00 Y3.00\n" +
                        "G01 X0.00 Y0.00\n" +
                        "G01 M05\n",
                R.drawable.test_triangle,
                R.drawable.testtrianglecutselected));

        return shapes;
    }

    public void setShapeSelectListener(ShapeSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {

        // A background is set on every bind, so a recycled button never keeps the other icon.
        if(shapes.get(position).selected) {
            holder.button.setBackground(ResourcesCompat.getDrawable(context.getResources(), shapes.get(position).selectedIcon, null));
        }
        else {
            holder.button.setBackground(ResourcesCompat.getDrawable(context.getResources(), shapes.get(position).icon, null));
        }
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shape, parent, false);
        return new ShapeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return shapes != null ? shapes.size() : 0;
    }
}
