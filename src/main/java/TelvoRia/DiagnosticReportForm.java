/*
 * Shows a per-table record-count report read-only in a modal dialog; setVisible in the constructor
 * blocks the caller until the dialog closes.
 */
package TelvoRia;

import javax.swing.JDialog;
import javax.swing.JTextPane;

public class DiagnosticReportForm extends JDialog {

    public DiagnosticReportForm(String strReportIn) {
        setTitle("Diagnostic Report");
        setSize(500, 500);
        setModal(true);
        setLocationRelativeTo(null);

        JTextPane jtRep = new JTextPane();
        jtRep.setText("Number of records per table: \n\n" + strReportIn);
        jtRep.setEditable(false);
        add(jtRep);
        setVisible(true);
    }
}
