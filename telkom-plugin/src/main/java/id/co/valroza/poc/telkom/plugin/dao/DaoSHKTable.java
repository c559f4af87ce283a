/*
 * Runs single-statement writes against the platform's "setupDataSource" bean, one connection and
 * one manual transaction per call. Each method turns auto-commit off, binds its parameters and
 * executes one statement. On a SQLException it rolls back, closes the connection and returns
 * false; otherwise the finally block commits and returns true. deleteProcessLink deletes
 * wf_process_link rows by process id. The other three methods each set c_status on the
 * app_fd_inc_register row whose id matches the given register. The class holds no state, so the
 * methods can be called in any order.
 */
package id.co.valroza.poc.telkom.plugin.dao;

import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.joget.apps.app.service.AppUtil;
import org.joget.commons.util.LogUtil;

public class DaoSHKTable {
    
    /**
     * Returns true once the delete commits, even when no row matched, because the count from
     * executeUpdate is not checked.
     */
    public boolean deleteProcessLink(String processId) throws SQLException {
        
        boolean result = false;
        Connection con = null;
        
        String queryDeleteProcessLink = " DELETE FROM wf_process_link WHERE processId = ? ";
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        // The connection is taken outside the try, so a failure to get one reaches the caller as a
        // SQLException instead of a false result.
        con = ds.getConnection();
        try {
            // With auto-commit off, nothing is stored until the finally block commits.
            con.setAutoCommit(false);                    
            PreparedStatement psUpdate = con.prepareStatement(queryDeleteProcessLink);
            psUpdate.setString(1, processId);
            psUpdate.executeUpdate();
        } catch (SQLException e) {
            LogUtil.info(this.getClass().getName(), e.getMessage());
            // The connection is rolled back, closed and set to null so that the finally block
            // skips its commit.
            con.rollback();
            con.close();  
            con = null;
            result=false;
        } 
        finally {
            // This block runs after the catch too; the catch has already closed the connection and
            // set it to null, so commit and close run only on success.
            if(con != null){
               con.commit();
               con.close(); 
               result=true;
            }
        }
        return result;
    }
    
    /**
     * Despite its name, this method updates the row's status and deletes nothing. incidentRegister
     * must be non-null, since its id is read for the WHERE clause. It returns true after the
     * commit even if no row has that id.
     */
    public boolean deleteShkProcess(IncidentRegister incidentRegister, String status) throws SQLException {        
        
        boolean result = false;
        Connection con = null;
        
        String queryUpdateProcess = " Update app_fd_inc_register SET c_status = ? where id = ? ";
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();
        try {
            con.setAutoCommit(false);                    
            PreparedStatement psUpdate = con.prepareStatement(queryUpdateProcess);
            // The binding order must match the placeholders: status fills c_status (1) and the
            // register id fills the WHERE clause (2).
            psUpdate.setString(1, status);            
            psUpdate.setString(2, incidentRegister.getId());
            psUpdate.executeUpdate();
        } catch (SQLException e) {
            LogUtil.info(this.getClass().getName(), e.getMessage());
            con.rollback();
            con.close();  
            con = null;
            result=false;
        } 
        finally {
            if(con != null){
               con.commit();
               con.close(); 
               result=true;
            }
        }
        return result;
    }
    
    /**
     * Runs the same query with the same bindings as deleteShkProcess; each method has its own copy
     * of the SQL, so changing one does not change the others.
     */
    public boolean deleteShkActivity(IncidentRegister incidentRegister, String status) throws SQLException {        
        
        boolean result = false;
        Connection con = null;
        
        String queryUpdateProcess = " Update app_fd_inc_register SET c_status = ? where id = ? ";
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();
        try {
            con.setAutoCommit(false);                    
            PreparedStatement psUpdate = con.prepareStatement(queryUpdateProcess);
            psUpdate.setString(1, status);            
            psUpdate.setString(2, incidentRegister.getId());
            psUpdate.executeUpdate();
        } catch (SQLException e) {
            LogUtil.info(this.getClass().getName(), e.getMessage());
            con.rollback();
            con.close();  
            con = null;
            result=false;
        } 
        finally {
            if(con != null){
               con.commit();
               con.close(); 
               result=true;
            }
        }
        return result;
    }
    
    /**
     * Runs the same status update again, with status first and the register id second.
     */
    public boolean deleteShkActivityData(IncidentRegister incidentRegister, String status) throws SQLException {        
        
        boolean result = false;
        Connection con = null;
        
        String queryUpdateProcess = " Update app_fd_inc_register SET c_status = ? where id = ? ";
        DataSource ds = (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
        con = ds.getConnection();
        try {
            con.setAutoCommit(false);                    
            PreparedStatement psUpdate = con.prepareStatement(queryUpdateProcess);
            psUpdate.setString(1, status);            
            psUpdate.setString(2, incidentRegister.getId());
            psUpdate.executeUpdate();
        } catch (SQLException e) {
            LogUtil.info(this.getClass().getName(), e.getMessage());
            con.rollback();
            con.close();  
            con = null;
            result=false;
        } 
        finally {
            if(con != null){
               con.commit();
               con.close(); 
               result=true;
            }
        }
        return result;
    }
    
}
