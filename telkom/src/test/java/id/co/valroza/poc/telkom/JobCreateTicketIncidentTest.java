/*
 * Drives JobCreateTicketIncident end to end on a database seeded before each test with one
 * register R1 in status new and the zone, work group, segment and counter rows it matches. A run
 * with status new and limit 1 turns R1 into one app_fd_inc_request row keyed by the process id,
 * numbers it from the counter, advances the counter, marks R1 done and stores the activity
 * variables; a second run changes nothing. Other tests cover a request insert that clashes, the
 * counter update alone and statements whose tables are missing.
 */
package id.co.valroza.poc.telkom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import id.co.valroza.poc.telkom.dao.DaoJobCreateIncidentImpl;
import id.co.valroza.poc.telkom.plugin.Db;
import id.co.valroza.poc.telkom.plugin.model.CustomerSegment;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;
import id.co.valroza.poc.telkom.plugin.model.WorkGroup;

import java.util.Map;

import org.joget.apps.app.service.AppUtil;
import org.joget.workflow.model.WorkflowAssignment;
import org.joget.workflow.model.service.WorkflowManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JobCreateTicketIncidentTest {

    @BeforeEach
    void registerWaits() throws Exception {
        Db.reset();
        // Values in column order: id, creation time, status new, name, phone, service S-1, symptom
        // S2, segment Gold with spaces around it, email and description.
        Db.exec("INSERT INTO app_fd_inc_register VALUES (?, NOW(), ?, ?, ?, ?, ?, ?, ?, ?)",
                "R1", "new", "Budi", "0811", "S-1", "S2", " Gold ", "a@x.test", "no signal");
        // Zone Z3 belongs to service S-1 and group G1 covers symptom S2 in zone Z3, which is how
        // R1 reaches group G1 and groupId G1S2Z3.
        Db.exec("INSERT INTO app_fd_workzone VALUES (?, ?, ?)", "Zone Three", "Z3", "S-1");
        Db.exec("INSERT INTO app_fd_workgroup VALUES (?, ?, ?, ?)", "G1", "Group One", "S2", "Z3");
        Db.exec("INSERT INTO app_fd_customer_segment VALUES (?, ?, ?)", "Gold", "SEG-G", "active");
        Db.exec("INSERT INTO app_env_variable VALUES (?, ?, ?)", "counter", "telkomTicketSystem", "41");
    }

    @Test
    void executeWritesTheIncidentRequest() throws Exception {
        run();

        assertEquals("done", status());
        assertEquals("1", Db.value("SELECT COUNT(*) FROM app_fd_inc_request"));
        // INC00042 is INC%05d applied to 42, one past the seeded counter 41; the segment column
        // holds SEG-G, the code of Gold, although R1 stored it with surrounding spaces.
        assertEquals("P-9|INC00042|SEG-G|0811|S-1|S2|Budi|no signal|a@x.test|Z3|Group One", Db.value(
                "SELECT CONCAT_WS('|', id, c_inc_number, c_customer_segment, c_phone, c_service_id, c_trouble_code,"
                + " c_customer_name, c_deskripsi, c_email, c_zone_workgroup, c_group_name) FROM app_fd_inc_request"));
        assertEquals("42", counter());
        assertEquals(Map.of("workgroup", "G1S2Z3", "email", "a@x.test", "incidentNumber", "INC00042", "status", "open"),
                AppUtil.getApplicationContext().getBean(WorkflowManager.class).getActivityVariables("A-9"));

        // R1 is no longer new, so the second run adds no request and leaves the counter at 42.
        run();

        assertEquals("1", Db.value("SELECT COUNT(*) FROM app_fd_inc_request"));
        assertEquals("42", counter());
    }

    @Test
    void requestThatCannotBeInsertedFailsTheRegister() throws Exception {
        // A request row with id P-9, the id a run writes, is already there, so the run marks R1
        // failed and the counter stays at 41.
        Db.exec("INSERT INTO app_fd_inc_request (id) VALUES (?)", "P-9");

        run();

        assertEquals("failed", status());
        assertEquals("41", counter());
    }

    @Test
    void updateEnvAddsOneToTheCounter() throws Exception {
        assertTrue(new DaoJobCreateIncidentImpl().updateEnv());

        assertEquals("42", counter());
    }

    @Test
    void failedStatementsReturnFalse() throws Exception {
        Db.exec("RENAME TABLE app_fd_inc_register TO register_away, app_env_variable TO env_away");
        try {
            DaoJobCreateIncidentImpl dao = new DaoJobCreateIncidentImpl();
            IncidentRegister inc = new IncidentRegister();
            inc.setId("R1");

            assertFalse(dao.updateProcess(inc, "process"));
            assertFalse(dao.runProcess(inc, new WorkGroup(), new CustomerSegment(), "INC00042", "P-9"));
            // runProcess reports false and leaves app_fd_inc_request empty, even though that table
            // was not renamed.
            assertEquals("0", Db.value("SELECT COUNT(*) FROM app_fd_inc_request"));
            assertFalse(dao.updateEnv());
        } finally {
            Db.exec("RENAME TABLE register_away TO app_fd_inc_register, env_away TO app_env_variable");
        }
    }

    private static void run() {
        JobCreateTicketIncident plugin = new JobCreateTicketIncident();
        plugin.setProperties(Map.of("status", "new", "limit", "1", "formatNumber", "INC%05d", "counter", "41"));
        WorkflowAssignment assignment = new WorkflowAssignment();
        assignment.setProcessId("P-9");
        assignment.setActivityId("A-9");
        plugin.execute(Map.of("workflowAssignment", assignment));
    }

    private static String status() throws Exception {
        return Db.value("SELECT c_status FROM app_fd_inc_register WHERE id = ?", "R1");
    }

    private static String counter() throws Exception {
        return Db.value("SELECT value FROM app_env_variable WHERE id = ? AND appid = ?", "counter", "telkomTicketSystem");
    }
}
