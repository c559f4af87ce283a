/*
 * Checks two Utility helpers: emailContent puts the incident number into the mail text, and
 * saveWorkFlowVariable adds the work group id, the register's email and the incident number as
 * variables of the assignment's activity while leaving a variable already set there unchanged.
 */
package id.co.valroza.poc.telkom.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import id.co.valroza.poc.telkom.plugin.Db;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;
import id.co.valroza.poc.telkom.plugin.model.WorkGroup;

import java.util.Map;

import org.joget.apps.app.service.AppUtil;
import org.joget.workflow.model.WorkflowAssignment;
import org.joget.workflow.model.service.WorkflowManager;
import org.junit.jupiter.api.Test;

class UtilityTest {

    @Test
    void emailContentCarriesTheNumber() {
        assertTrue(new Utility().emailContent("INC00042").contains("nomor tiket Pengajuan anda : INC00042"));
    }

    @Test
    void saveWorkFlowVariableLeavesStatusAlone() throws Exception {
        // Called for the AppUtil context it installs, which supplies the WorkflowManager bean.
        Db.reset();
        WorkflowManager workflowManager = AppUtil.getApplicationContext().getBean(WorkflowManager.class);
        // Set first, so the final map shows the call adds to what activity A-1 holds instead of
        // replacing it.
        workflowManager.activityVariable("A-1", "status", "open");
        WorkflowAssignment assignment = new WorkflowAssignment();
        assignment.setActivityId("A-1");
        WorkGroup workGroup = new WorkGroup();
        workGroup.setGroupId("G1S2Z3");
        IncidentRegister inc = new IncidentRegister();
        inc.setEmail("a@x.test");

        new Utility().saveWorkFlowVariable(assignment, workGroup, "INC00042", inc);

        assertEquals(Map.of("workgroup", "G1S2Z3", "email", "a@x.test", "incidentNumber", "INC00042", "status", "open"),
                workflowManager.getActivityVariables("A-1"));
    }
}
