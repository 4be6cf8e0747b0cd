/*
 * Static helpers that fill a Swing combo box with a report's data sources. One opens a wizard to
 * add a new source under the next generated name; if the wizard finishes, it reloads the box and
 * selects that source. The other builds the sorted name list the box shows.
 */
package com.alvator.wizard.util;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElixirFrame;
import com.alvator.erd.reportdesigner.data.AddDataSourceWizard;
import com.alvator.erd.util.ReportUtil;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.RawReport;

import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class WizardUtil {

    public static void addDS(RawReport report, JComboBox box) {
        DataSource ds = new DataSource();
        // The name is assigned before the wizard opens, and it is read back afterwards to select
        // the new entry.
        ds.setName(ReportUtil.getNextDataSourceName(report));

        AddDataSourceWizard wizard = new AddDataSourceWizard(report, ds);
        ElixirFrame frame = (ElixirFrame) Elixir.get(ElixirFrame.class);
        frame.showWizard(wizard);
        //only refresh the combo box when the wizard was finished
        if (wizard.isFinished()) {
            //update list
            box.setModel(new DefaultComboBoxModel(getDataSourceNames(report)));
            //set value
            box.setSelectedItem(ds.getName());
        }
    }

    public static String[] getDataSourceNames(RawReport report) {
        int length = report.getDataSourceCount();
        String[] str = new String[length];
        for (int i = 0; i < length; i++)
            str[i] = report.getDataSource(i).getName();
        // Sorting uses natural String order, which is case-sensitive (for example "B" comes before
        // "a"), so the box ignores the report's stored order. A report with no sources yields an
        // empty array.
        Arrays.sort(str);
        return str;
    }

}
