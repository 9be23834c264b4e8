/*
 * Lays out From and To text fields in one row with a dd/mm/yyyy hint, and turns what is typed into
 * an SQL date-range condition on TBL_ENTRIES.ENTRY_DATE. getDateClause converts each filled field
 * through DateProcessingClass and joins the bounds, so either bound may be left open.
 */
package Search_Form;

import global.DateProcessingClass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatePanel extends JPanel{
    JTextField txfFrom;
    JLabel lblFrom;
    JTextField txfTo;
    JLabel lblTo;
    JLabel lblFormat;


    public DatePanel(){

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);

        gc.gridx = 0;
        gc.gridy = 0;
        lblFrom = new JLabel("From: ");
        add(lblFrom, gc);

        gc.gridx = 1;
        gc.gridy = 0;
        txfFrom = new JTextField();
        add(txfFrom, gc);

        gc.gridx = 2;
        gc.gridy = 0;
        lblTo = new JLabel("To: ");
        add(lblTo, gc);

        gc.gridx = 3;
        gc.gridy = 0;
        txfTo = new JTextField();
        add(txfTo, gc);

        gc.gridx = 4;
        gc.gridy = 0;
        // Only this last cell gets horizontal weight, so spare width goes to the hint's column,
        // and the EAST anchor pushes the hint to the right edge.
        gc.weightx = 10;
        gc.anchor = GridBagConstraints.EAST;
        lblFormat = new JLabel("dd/mm/yyyy");
        add(lblFormat, gc);

    }

    public String getDateClause(){
        String strDateClause = " AND (";

        DateProcessingClass dpc = new DateProcessingClass();

        try{
            // Each field is tested on its own: From alone gives " AND (TBL_ENTRIES.ENTRY_DATE >=
            // 'x')", To alone gives the <= form, and when both are filled the inner AND joins
            // them.
            if(!txfFrom.getText().equals("")){
                strDateClause+= "TBL_ENTRIES.ENTRY_DATE >= '";
                strDateClause+= dpc.getSqlDateFromInternationalFormat(txfFrom.getText());
                strDateClause+= "'";
                if (!txfTo.getText().equals(""))
                    strDateClause+= " AND ";
            }
            if(!txfTo.getText().equals("")){
                strDateClause+= "TBL_ENTRIES.ENTRY_DATE <= '";
                strDateClause+= dpc.getSqlDateFromInternationalFormat(txfTo.getText());
                strDateClause+= "'";
            }
        }catch(Exception ex){
            System.err.println("Error at CastHistoryPanel.getDateClause: " + ex);
            // A date that does not convert stops the search, rather than giving it a broken clause.
            throw ex;
        }
        strDateClause += ")";
        return strDateClause;
    }

    public JTextField getTxfFrom() {
        return txfFrom;
    }

    public JTextField getTxfTo() {
        return txfTo;
    }

}
