/*
 * Static catalog of parts, torches and tables. Consumable objects are built first, Torch objects
 * receive lists of them, JobConfig entries receive lists of torches, and machines gathers every
 * JobConfig for lookupValue, which maps an order value to a drawable resource. Static initializers
 * run in textual order, and Java rejects a plain reference to a constant declared further down, so
 * each constant must stay below the ones it uses.
 */
package app.control;

import com.dalranix.gofabcnc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MachineCatalog {
   // Consumable inventory
    public static final Consumable tip09 = new Consumable("0.9", "0.9");
    /**
     * The tips are shared objects: the same tip09 to tip13 instances go into four torch lists
     * below, not copies, so state held on one tip object belongs to all of those lists.
     */
    public static final Consumable tip10 = new Consumable("1.0", "1.0");
    public static final Consumable tip11 = new Consumable("1.1", "1.1");
    public static final Consumable tip12 = new Consumable("1.2", "1.2");
    public static final Consumable tip13 = new Consumable("1.3", "1.3");
    public static final Consumable fineCutTip = new Consumable("fineCut", "fineCut");
    public static final Consumable regularTip = new Consumable("regular", "regular");

    // Torch inventory
    public static final Torch ptm60Machine = new Torch("PTM60", "PrimeWeld", "PTM-60", 60, R.drawable.ptm80, new ArrayList<>(Arrays.asList(tip09, tip10, tip11, tip12, tip13)));
    /**
     * Each torch gets its own new ArrayList, so adding to or removing from one torch's list does
     * not touch another's, while the Consumable objects inside stay shared.
     */
    public static final Torch ptm80Machine = new Torch("PTM80", "Northwind Plasma", "PTM-80", 80, R.drawable.ptm80, new ArrayList<>(Arrays.asList(tip09, tip10, tip11, tip12, tip13)));
    public static final Torch ptm100Machine = new Torch("PTM100", "Northwind Plasma", "PTM-100", 100, R.drawable.ptm100, new ArrayList<>(Arrays.asList(tip09, tip10, tip11, tip12, tip13)));
    public static final Torch pe120cMachine = new Torch("PE120C", "Northwind Plasma", "PE120C", 120, R.drawable.pe120c, new ArrayList<>(Arrays.asList(tip09, tip10, tip11, tip12, tip13)));
    public static final Torch duramaxMachine = new Torch("DURAMAX", "Hypertherm", "Duramax", 105, R.drawable.duramax, new ArrayList<>(Arrays.asList(fineCutTip, regularTip)));


    // Table inventory with compatible torches
    public static final JobConfig pe60Machine = new JobConfig("PE60", "Northwind Plasma", "PowerEdge 60", R.drawable.poweredge_80, 20, 60, 10000, 100, new ArrayList<>(Arrays.asList(ptm80Machine, ptm100Machine)), 160);
    public static final JobConfig pe80Machine = new JobConfig("PE80", "Northwind Plasma", "PowerEdge 80", R.drawable.poweredge_80, 20, 80, 1000, 100, new ArrayList<>(Arrays.asList(ptm80Machine, ptm100Machine)), 180);
    public static final JobConfig pe120Machine = new JobConfig("PE120", "Northwind Plasma", "PowerEdge 120", R.drawable.poweredge_120, 20, 120, 0, 100, new ArrayList<>(Arrays.asList(ptm100Machine, pe120cMachine)), 120);
    /**
     * The singletonList is wrapped in a new ArrayList so that this table's list can be modified
     * like the others.
     */
    public static final JobConfig ht45Machine = new JobConfig("HT45", "Hypertherm", "45xp",R.drawable.hypertherm_45xp, 20, 45, 0, 100, new ArrayList<>(Collections.singletonList(duramaxMachine)), 245);
    public static final JobConfig ht65Machine = new JobConfig("HT65", "Hypertherm", "65xp",R.drawable.hypertherm_65xp, 20, 65, 0,100, new ArrayList<>(Collections.singletonList(duramaxMachine)), 265);
    public static final JobConfig ht85Machine = new JobConfig("HT85", "Hypertherm", "85xp",R.drawable.hypertherm_85xp, 20, 85, 0,100, new ArrayList<>(Collections.singletonList(duramaxMachine)), 285);
    public static final JobConfig ht105Machine = new JobConfig("HT105", "Hypertherm", "105xp",R.drawable.hypertherm_105xp, 20, 105, 0,100, new ArrayList<>(Collections.singletonList(duramaxMachine)), 2105);
    public static final JobConfig pw60Machine = new JobConfig("PW60", "PrimeWeld","CUT60",R.drawable.poweredge_80, 20, 60, 0,100, new ArrayList<>(Collections.singletonList(ptm60Machine)), 360);
    public static final JobConfig el50Machine = new JobConfig("EL50", "Everlast","PowerPlasma 50/52i",R.drawable.everlast_52i, 20, 60, 0,100, new ArrayList<>(Collections.singletonList(ptm60Machine)), 450);
    public static final JobConfig el60Machine = new JobConfig("EL60", "Everlast","PowerPlasma 60/62i",R.drawable.everlast_62i, 20, 60, 0,100, new ArrayList<>(Collections.singletonList(ptm60Machine)), 460);
    public static final JobConfig el80Machine = new JobConfig("EL80", "Everlast","PowerPlasma 80/82i",R.drawable.everlast_82i, 20, 80, 0,100, new ArrayList<>(Collections.singletonList(ptm80Machine)), 480);
    public static final JobConfig el100Machine = new JobConfig("EL100", "Everlast", "PowerPlasma 100/102i", R.drawable.everlast_102i, 20, 100, 0, 100, new ArrayList<>(Collections.singletonList(ptm100Machine)), 4100);


    /**
     * Public and not final, so other code may replace or edit it, and lookupValue scans whatever
     * list is current. Its order is the search order, and whichever entry is first supplies the
     * fallback image.
     */
    public static ArrayList<JobConfig> machines = new ArrayList<>(Arrays.asList(pe60Machine, pe80Machine, pe120Machine, ht45Machine, ht65Machine, ht85Machine, ht105Machine, pw60Machine, el50Machine, el60Machine, el80Machine, el100Machine));

    /**
     * Linear scan where the first match wins if two configs share an order value. Any unknown
     * value yields the imageRes of the first entry instead of an error.
     */
    public static int lookupValue(long searchValue) {
        // On an empty list the loop is skipped and get(0) throws IndexOutOfBoundsException.
        for (JobConfig machine : machines) {
            if (machine.order == searchValue) {
                return machine.imageRes; // Found the matching value
            }
        }
        return machines.get(0).imageRes; // First machine's value if not found
    }
}
