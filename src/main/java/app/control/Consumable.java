/*
 * Tracks wear on one part: usage and extraUse feed recalculate, which turns them into a
 * whole-number percentage of life left.
 */
package app.control;

public class Consumable {
    int percentLeft;
    double wearFactor = 3.0;
    int lifeHours = 1800;
    String label;
    String description;


    /**
     * starts is stored but plays no part in the percentage.
     */
    public int starts, usage, extraUse;

    public Consumable(String label, String description) {
        this.label = label;
        this.description = description;

        starts = 0;
        usage = 0;
        extraUse = 0;

        recalculate();
    }

    /**
     * Score is usage × 3.0 + extraUse, remaining is lifeHours minus score with a floor of 0.1, and
     * percent is remaining × 100 / lifeHours, truncated. Example: usage 100 and extraUse 200 give
     * a score of 500, 1300 remaining and 72 percent; a worn-out part gives 0. The setters do not
     * call this method, so run it after changing values.
     */
    public void recalculate() {
        double usageScore, actualTotal;
        usageScore = usage * (wearFactor);
        usageScore = usageScore + (extraUse);

        if ((double)lifeHours-(usageScore) > 0) {
            actualTotal = (double)lifeHours-(usageScore);
        } else {
            actualTotal = 0.1;
        }
        double temp = (((actualTotal) * 100)/(double)lifeHours);

         percentLeft = (int) temp;
    }

    public int getPercentLeft() {
        return percentLeft;
    }
    public String getLabel(){
        return label;
    }
    public void setExtraUse(int extraUse) {
        this.extraUse = extraUse;
    }
    public void setStarts(int starts) {
        this.starts = starts;
    }
    public void setUsage(int usage) {
        this.usage = usage;
    }
}
