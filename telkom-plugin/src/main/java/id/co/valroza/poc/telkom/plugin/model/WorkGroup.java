/*
 * Holds one work group match: in JobCreateTicketIncidentTest group G1, symptom S2 and zone Z3 give
 * groupId G1S2Z3, while nameGroup Group One and codezone Z3 land in the request row.
 */
package id.co.valroza.poc.telkom.plugin.model;

/**
 * Plain holder for a matched work group; groupId joins the group, symptom and zone codes.
 */
public class WorkGroup {
    
    private String codeGroup;
    private String nameGroup;
    private String symtoms;
    private String codezone;
    private String groupId;

    public void setCodeGroup(String codeGroup) {
        this.codeGroup = codeGroup;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public void setSymtoms(String symtoms) {
        this.symtoms = symtoms;
    }

    public String getCodezone() {
        return codezone;
    }

    public void setCodezone(String codezone) {
        this.codezone = codezone;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    
}
