/*
 * Gates a remote call on whether pending incident registers exist, as a Joget application plugin.
 * execute asks the DAO for the oldest register row with the configured status. If one exists, it
 * sends a bodiless HTTP POST to the configured URL and logs the response body; it changes no rows
 * itself. abortProcess posts to a workflow process abort URL built from a process id and logs that
 * response.
 */
package id.co.valroza.poc.telkom;

import id.co.valroza.poc.telkom.dao.DaoJobCreateIncidentImpl;
import id.co.valroza.poc.telkom.plugin.dao.DaoSHKTable;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.joget.apps.app.service.AppUtil;
import org.joget.commons.util.LogUtil;
import org.joget.plugin.base.DefaultApplicationPlugin;
import org.json.JSONException;

public class RunProcess extends DefaultApplicationPlugin {

    public DaoJobCreateIncidentImpl dao;
    private List<IncidentRegister> list;
    private String status;
    private String limit;
    private String urls;
    private String recordId;
    private String processId;
    private DaoSHKTable daoShk;

    @Override
    public Object execute(Map props) {
        // result is never reassigned, so execute always returns Boolean false.
        boolean result = false;
        list = new ArrayList<>();
        status = getPropertyString("status");
        limit = getPropertyString("limit");
        urls = getPropertyString("url");
        dao = new DaoJobCreateIncidentImpl();
        daoShk = new DaoSHKTable();
        // The loaded rows serve only as an emptiness check; their contents are never read here.
        list = dao.listIncidentStatusNew(status, limit);
        if (list == null || list.isEmpty()) {
            LogUtil.info(getClass().getName(), " List Kosong !");

        } else {
            LogUtil.info(getClass().getName(), ".:: START JOB PROCESS ::.");
            HttpResponse response;
            // The client is created only when there is work to do and is closed in the finally
            // block, whether the call succeeds or fails.
            CloseableHttpClient client = HttpClientBuilder.create().build();

            try {
                HttpPost post = new HttpPost(urls);
                response = client.execute(post);
                // The response body is read with the platform default charset, and its lines are
                // concatenated without separators before being logged.
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                String resultInquiry = "";
                while ((line = rd.readLine()) != null) {
                    resultInquiry += line;

                }

                LogUtil.info(" END JOB ", resultInquiry);
            } catch (UnsupportedEncodingException ex) {
                LogUtil.error(getClassName(), ex, ex.getMessage());
            } catch (IOException ex) {
                LogUtil.error(getClassName(), ex, ex.getMessage());
            } catch (JSONException ex) {
                LogUtil.error(getClassName(), ex, ex.getMessage());
            } finally {
                // Closing the client releases its pooled connections; a failure while closing is
                // logged through java.util.logging rather than LogUtil.
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException ex) {
                        Logger.getLogger(RunProcess.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        }
        return result;
    }

    /**
     * Builds the abort URL by appending the process id directly to the path. IOExceptions from the
     * request are caught and logged, so callers see no exception from the request itself.
     */
    private void abortProcess(String process) throws IOException {
        HttpClient client = HttpClientBuilder.create().build();
        HttpResponse response;
        try {
            HttpPost post = new HttpPost("http://localhost:8081/jw/web/json/workflow/process/abort/" + process);
            response = client.execute(post);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            String resultInquiry = "";
            while ((line = rd.readLine()) != null) {
                resultInquiry += line;

            }

            LogUtil.info(" END JOB PROCESS CLOSE ABORT ", resultInquiry);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(getClassName(), ex, ex.getMessage());
        } catch (IOException ex) {
            LogUtil.error(getClassName(), ex, ex.getMessage());
        } catch (JSONException ex) {
            LogUtil.error(getClassName(), ex, ex.getMessage());
        } finally {
            if (client != null) {
                // This client is typed as the older HttpClient interface, which has no close
                // method, so its connection manager is shut down instead.
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public String getName() {
        return "POC - Run Process ";
    }

    @Override
    public String getVersion() {
        return "1.0 ";
    }

    @Override
    public String getDescription() {
        return "POC - Run Process  ";
    }

    @Override
    public String getLabel() {
        return "POC - Run Process  ";
    }

    @Override
    public String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public String getPropertyOptions() {
        // The configuration form (status, limit, url) is loaded from the bundled
        // properties/runProcess.json resource.
        return AppUtil.readPluginResource(getClassName(), "properties/runProcess.json", null, true, null);
    }

}
