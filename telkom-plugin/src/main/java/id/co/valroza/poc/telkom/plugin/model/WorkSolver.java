/*
 * A plain mutable holder of four strings: a solver code, a customer segment code, a group name and
 * a zone code. It has a getter and setter for each field and does no validation, so any field may
 * be null.
 */
package id.co.valroza.poc.telkom.plugin.model;

public class WorkSolver {
    
    private String codeSolver;
    private String codeCustomerSegment;
    private String nameGroup;
    private String codeZone;

    /**
     * Because the fields are joined by string concatenation, unset fields print as the text null
     * and never throw.
     */
    @Override
    public String toString() {
        return "WorkSolver{" + "codeSolver=" + codeSolver + ", codeCustomerSegment=" + codeCustomerSegment + ", nameGroup=" + nameGroup + ", codeZone=" + codeZone + '}';
    }
    
    public String getCodeSolver() {
        return codeSolver;
    }

    public void setCodeSolver(String codeSolver) {
        this.codeSolver = codeSolver;
    }

    public String getCodeCustomerSegment() {
        return codeCustomerSegment;
    }

    public void setCodeCustomerSegment(String codeCustomerSegment) {
        this.codeCustomerSegment = codeCustomerSegment;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public String getCodeZone() {
        return codeZone;
    }

    public void setCodeZone(String codeZone) {
        this.codeZone = codeZone;
    }
    
}
