/*
 * Checks DaoSHKTable on the database that Db.reset empties before each test: deleteProcessLink
 * removes every wf_process_link row of one process and no other, each of the three deleteShk calls
 * sets c_status of the register with the given id to the text passed, and each returns false when
 * its table is missing.
 */
package id.co.valroza.poc.telkom.plugin.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import id.co.valroza.poc.telkom.plugin.Db;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaoSHKTableTest {

    private final DaoSHKTable dao = new DaoSHKTable();

    @BeforeEach
    void emptyTables() throws Exception {
        Db.reset();
    }

    @Test
    void deleteProcessLinkDeletesOnlyThatProcess() throws Exception {
        // P-1 is inserted twice so the check shows both rows go, not just one; GROUP_CONCAT then
        // reads back P-2 alone.
        for (String processId : new String[] {"P-1", "P-1", "P-2"}) {
            Db.exec("INSERT INTO wf_process_link (processId) VALUES (?)", processId);
        }

        assertTrue(dao.deleteProcessLink("P-1"));

        assertEquals("P-2", Db.value("SELECT GROUP_CONCAT(processId) FROM wf_process_link"));
    }

    @Test
    void deleteShkCallsSetTheRegisterStatus() throws Exception {
        for (String id : new String[] {"R1", "R2"}) {
            Db.exec("INSERT INTO app_fd_inc_register (id, c_status) VALUES (?, ?)", id, "new");
        }
        IncidentRegister inc = new IncidentRegister();
        inc.setId("R1");

        assertTrue(dao.deleteShkProcess(inc, "process"));
        assertEquals("process", status("R1"));
        assertTrue(dao.deleteShkActivity(inc, "activity"));
        assertEquals("activity", status("R1"));
        assertTrue(dao.deleteShkActivityData(inc, "data"));
        assertEquals("data", status("R1"));
        // R2 still reads new after all three calls, so each update reaches only the register whose
        // id is set on inc.
        assertEquals("new", status("R2"));
    }

    @Test
    void failedStatementsReturnFalse() throws Exception {
        // Renaming the tables makes every statement below fail; the finally block renames them
        // back so later tests and Db.reset still find them.
        Db.exec("RENAME TABLE wf_process_link TO link_away, app_fd_inc_register TO register_away");
        try {
            IncidentRegister inc = new IncidentRegister();
            inc.setId("R1");

            assertFalse(dao.deleteProcessLink("P-1"));
            assertFalse(dao.deleteShkProcess(inc, "process"));
            assertFalse(dao.deleteShkActivity(inc, "activity"));
            assertFalse(dao.deleteShkActivityData(inc, "data"));
        } finally {
            Db.exec("RENAME TABLE link_away TO wf_process_link, register_away TO app_fd_inc_register");
        }
    }

    private static String status(String id) throws Exception {
        return Db.value("SELECT c_status FROM app_fd_inc_register WHERE id = ?", id);
    }
}
