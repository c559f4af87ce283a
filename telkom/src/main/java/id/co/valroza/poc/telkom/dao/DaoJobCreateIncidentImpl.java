/*
 * Reads and writes the incident-register tables through plain JDBC. Every method borrows a
 * connection from the Joget "setupDataSource" bean. The callers use them in order:
 * listIncidentStatusNew picks a row, and updateProcess claims it. findWorkzone, findWorkGroup and
 * findCustomerSegment then gather lookup data, and runProcess writes the ticket. Lookups log SQL
 * errors and return an empty list or an empty model object. Writes run in a manual transaction and
 * report success through their boolean result.
 */
package id.co.valroza.poc.telkom.dao;

import id.co.valroza.poc.telkom.plugin.model.CustomerSegment;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;
import id.co.valroza.poc.telkom.plugin.model.WorkGroup;
import id.co.valroza.poc.telkom.plugin.model.WorkZone;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.joget.apps.app.service.AppUtil;
import org.joget.commons.util.LogUtil;

public class DaoJobCreateIncidentImpl {

    /**
     * Returns true when the update commits, even if no row has that id. On an SQLException during
     * the update, it rolls back, closes the connection and returns false. A failure to get a
     * connection, or to commit, propagates to the caller instead.
     */
    public boolean updateProcess(IncidentRegister incidentRegister, String status) throws SQLException {
        boolean result = false;
        Connection con = null;
        String queryUpdateProcess = " Update app_fd_inc_register SET c_status = ? where id = ? ";

        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();

        try {
            // Auto-commit is turned off so the finally block decides between commit and rollback;
            // it commits only if the catch block has not already nulled the connection.
            con.setAutoCommit(false);

            PreparedStatement psUpdate;
            psUpdate = con.prepareStatement(queryUpdateProcess);
            psUpdate.setString(1, status);
            psUpdate.setString(2, incidentRegister.getId());
            psUpdate.executeUpdate();

        } catch (SQLException ex) {
            LogUtil.info(getClass().getName(), ex.getMessage());
            con.rollback();
            con.close();
            con = null;
            result = false;
        } finally {
            if (con != null) {
                con.commit();
                con.close();
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds IncidentRegister objects from the matching rows. Query errors are logged, and any
     * rows read before the failure are kept in the returned list. The result is empty, never null,
     * when nothing matches or the connection fails.
     */
    public List<IncidentRegister> listIncidentStatusNew(String status, String limit) {
        List<IncidentRegister> list = new ArrayList<>();
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");

        StringBuilder query = new StringBuilder();
        query.append("SELECT id, c_nama_pelapor , c_phone , c_service_id , c_kode_symtoms, c_customer_segment , c_email , c_deskripsi FROM app_fd_inc_register ");
        query.append(" WHERE c_status = ? ");
        // The oldest matching row by dateCreated comes first, and LIMIT 1 caps the result at that
        // single row.
        query.append("ORDER BY dateCreated ASC LIMIT 1 ");

        try (Connection con = ds.getConnection();
                PreparedStatement ps = con.prepareStatement(query.toString());) {

            ps.setString(1, status);
            try (ResultSet rs = ps.executeQuery();) {
                while (rs.next()) {
                    IncidentRegister in = new IncidentRegister();
                    in.setId(rs.getString("id"));
                    in.setNama(rs.getString("c_nama_pelapor"));
                    in.setPhone(rs.getString("c_phone"));
                    in.setServiceId(rs.getString("c_service_id"));
                    in.setKodeSymtoms(rs.getString("c_kode_symtoms"));
                    in.setCustomerSegment(rs.getString("c_customer_segment"));
                    in.setEmail(rs.getString("c_email"));
                    in.setDeskripsi(rs.getString("c_deskripsi"));
                    list.add(in);
                }
            } catch (SQLException sqlEx) {
                LogUtil.error(getClass().getName(), sqlEx, "Error  :" + sqlEx.getMessage());
            } finally {
                // The connection is also closed by try-with-resources; the explicit close here
                // runs first, and closing it again is harmless under JDBC.
                if (con != null) {
                    con.close();
                }
            }
        } catch (SQLException sqlEx) {
            LogUtil.error(getClass().getName(), sqlEx, "Error :" + sqlEx.getMessage());
        }
        return list;
    }

    /**
     * Matches the incident's symptom code together with the zone's code. If several rows match,
     * each overwrites the previous one, so the last row returned wins. With no match, every field
     * of the returned WorkGroup stays null.
     */
    public WorkGroup findWorkGroup(IncidentRegister incidentRegister, WorkZone workZone) {
        WorkGroup wg = new WorkGroup();
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");

        StringBuilder query = new StringBuilder();
        // joget_group joins three columns without a separator; for example, group WG01, symptom
        // S10 and zone Z05 give "WG01S10Z05". Under MySQL CONCAT semantics, the result is NULL if
        // any of the three is NULL.
        query.append("SELECT c_codegroup , c_name_group , c_symtoms , c_codezone , CONCAT(c_codegroup,c_symtoms,c_codezone) AS joget_group  FROM app_fd_workgroup   ");
        query.append("WHERE c_symtoms = ? AND c_codezone = ? ");

        try (Connection con = ds.getConnection();
                PreparedStatement ps = con.prepareStatement(query.toString());) {

            ps.setString(1, incidentRegister.getKodeSymtoms());
            ps.setString(2, workZone.getCodeZone());
            try (ResultSet rs = ps.executeQuery();) {
                while (rs.next()) {
                    wg.setCodeGroup(rs.getString("c_codegroup"));
                    wg.setNameGroup(rs.getString("c_name_group"));
                    wg.setSymtoms(rs.getString("c_symtoms"));
                    wg.setCodezone(rs.getString("c_codezone"));
                    wg.setGroupId(rs.getString("joget_group"));
                }
            } catch (SQLException sqlEx) {
                LogUtil.error(getClass().getName(), sqlEx, "Error  :" + sqlEx.getMessage());
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } catch (SQLException sqlEx) {
            LogUtil.error(getClass().getName(), sqlEx, "Error :" + sqlEx.getMessage());
        }
        return wg;
    }

    /**
     * Finds the zone for the incident's service id. The last matching row wins, and a WorkZone
     * with null fields is returned when none matches or the query fails.
     */
    public WorkZone findWorkzone(IncidentRegister incidentRegister) {
        WorkZone wz = new WorkZone();
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");

        StringBuilder query = new StringBuilder();
        query.append("SELECT c_name, c_codezone FROM app_fd_workzone ");
        query.append("WHERE c_service_id = ?");

        try (Connection con = ds.getConnection();
                PreparedStatement ps = con.prepareStatement(query.toString());) {

            ps.setString(1, incidentRegister.getServiceId());
            try (ResultSet rs = ps.executeQuery();) {
                while (rs.next()) {
                    wz.setName(rs.getString("c_name"));
                    wz.setCodeZone(rs.getString("c_codezone"));
                }
            } catch (SQLException sqlEx) {
                LogUtil.error(getClass().getName(), sqlEx, "Error  :" + sqlEx.getMessage());
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } catch (SQLException sqlEx) {
            LogUtil.error(getClass().getName(), sqlEx, "Error :" + sqlEx.getMessage());
        }
        return wz;
    }

    /**
     * Looks up the segment code and status by segment name. Like the other finders, the last
     * matching row wins, and errors are only logged.
     */
    public CustomerSegment findCustomerSegment(IncidentRegister incidentRegister) {
        CustomerSegment cs = new CustomerSegment();
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");

        StringBuilder query = new StringBuilder();
        query.append("SELECT c_code_customer_segment,c_status FROM app_fd_customer_segment WHERE c_name = ? ");
        try (Connection con = ds.getConnection();
                PreparedStatement ps = con.prepareStatement(query.toString());) {

            // trim strips the spaces around the register's segment name before it is compared with
            // c_name. A null segment matches no row, so an empty CustomerSegment is returned.
            ps.setString(1, incidentRegister.getCustomerSegment() == null ? null : incidentRegister.getCustomerSegment().trim());
            try (ResultSet rs = ps.executeQuery();) {
                while (rs.next()) {
                    cs.setCodeCustomerSegment(rs.getString("c_code_customer_segment"));
                    cs.setStatus(rs.getString("c_status"));
                }
            } catch (SQLException sqlEx) {
                LogUtil.error(getClass().getName(), sqlEx, "Error  :" + sqlEx.getMessage());
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } catch (SQLException sqlEx) {
            LogUtil.error(getClass().getName(), sqlEx, "Error :" + sqlEx.getMessage());
        }
        return cs;
    }

    /**
     * Writes the ticket in one transaction with three steps. It inserts the request row keyed by
     * recordId, marks the register row "done", and increments the stored counter variable. Either
     * all three commit and true is returned, or all roll back. After a rollback, updateProcess
     * marks the register "failed" on a separate connection and false is returned.
     */
    public boolean runProcess(IncidentRegister inc, WorkGroup workGroup, CustomerSegment customerSegment, String incidentNumber, String recordId) throws SQLException {
        boolean result = false;
        Connection con = null;

        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();

        try {
            con.setAutoCommit(false);

            PreparedStatement psInsert;

            // dateCreated is filled by the database's SYSDATE(), not by a bound parameter, so
            // placeholder 1 is the id and the ten remaining placeholders follow.
            psInsert = con.prepareStatement("INSERT INTO app_fd_inc_request (\n"
                    + "  id, dateCreated, c_inc_number, c_customer_segment, \n"
                    + "  c_phone, c_service_id, c_trouble_code, \n"
                    + "  c_customer_name, c_deskripsi, c_email, c_zone_workgroup, c_group_name \n"
                    + ") \n"
                    + "VALUES \n"
                    + "  (?,SYSDATE(),?,?,?,?,?,?,?,?,?,?)");
            psInsert.setString(1, recordId);
            psInsert.setString(2, incidentNumber);
            psInsert.setString(3, customerSegment.getCodeCustomerSegment());
            psInsert.setString(4, inc.getPhone());
            psInsert.setString(5, inc.getServiceId());
            // Column names differ from the model here: the symptom code is stored as
            // c_trouble_code, the reporter name as c_customer_name, and the work group's zone code
            // as c_zone_workgroup.
            psInsert.setString(6, inc.getKodeSymtoms());
            psInsert.setString(7, inc.getNama());
            psInsert.setString(8, inc.getDeskripsi());
            psInsert.setString(9, inc.getEmail());
            psInsert.setString(10, workGroup.getCodezone());
            psInsert.setString(11, workGroup.getNameGroup());
            psInsert.executeUpdate();
        

            PreparedStatement psUpdate;
            psUpdate = con.prepareStatement("Update app_fd_inc_register SET c_status = ? where id = ? ");
            psUpdate.setString(1, "done");
            psUpdate.setString(2, inc.getId());
            psUpdate.executeUpdate();

            PreparedStatement updateEnv;          
            // Incrementing the counter inside this transaction means it advances only when the
            // insert and the status change both succeed.
            updateEnv = con.prepareStatement("UPDATE app_env_variable SET VALUE = VALUE + 1 WHERE id='counter'AND appid = 'telkomTicketSystem'");           
            updateEnv.executeUpdate();
          
        } catch (SQLException ex) {
            LogUtil.info(getClass().getName(), ex.getMessage());
            con.rollback();
            con.close();
            con = null;
            result = false;
            // This runs after the rollback and close, in its own connection and commit, so the
            // "failed" status survives the rolled-back transaction; it can itself throw
            // SQLException to the caller.
            updateProcess(inc, "failed");
        } finally {
            if (con != null) {
                con.commit();
                con.close();
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Increments the stored counter alone, in its own transaction. It returns true when the commit
     * path runs, and false after a rollback caused by an SQLException during the update.
     */
    public boolean updateEnv() throws SQLException{
        boolean result = false;
        Connection con = null;
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();

        try {
            con.setAutoCommit(false);
            PreparedStatement updateEnv;          
            updateEnv = con.prepareStatement("UPDATE app_env_variable SET VALUE = VALUE + 1 WHERE id='counter'AND appid = 'telkomTicketSystem'");           
            updateEnv.executeUpdate();
          
        } catch (SQLException ex) {
            LogUtil.info(getClass().getName(), ex.getMessage());
            con.rollback();
            con.close();
            con = null;
            result = false;
        } finally {
            if (con != null) {
                con.commit();
                con.close();
                result = true;
            }
        }
        return result;
    }
}
