// Stand-in for the Joget server: does its part for one plugin run. It builds the beans the plugins
// look up, loads the plugin bundle in Apache Felix, and runs the plugin named on the command line.
package host;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.felix.framework.Felix;
import org.joget.apps.app.service.AppService;
import org.joget.apps.app.service.AppUtil;
import org.joget.plugin.base.DefaultApplicationPlugin;
import org.joget.workflow.model.WorkflowAssignment;
import org.joget.workflow.model.service.WorkflowManager;
import org.mariadb.jdbc.MariaDbDataSource;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.springframework.context.support.GenericApplicationContext;

public class JogetRunner {

    private static final String HOST_PACKAGES = "org.joget.apps.app.service,org.joget.commons.util,"
            + "org.joget.plugin.base,org.joget.workflow.model,org.joget.workflow.model.service,"
            + "org.springframework.context";

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: JogetRunner BUNDLE_JAR PLUGIN_CLASS PROCESS_ID ACTIVITY_ID [PROPERTY=VALUE ...]");
            System.exit(2);
        }
        GenericApplicationContext beans = beans();
        AppUtil.setApplicationContext(beans);

        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, HOST_PACKAGES);
        config.put("felix.resolver.parallelism", "1");
        Felix felix = new Felix(config);
        felix.start();
        try {
            BundleContext context = felix.getBundleContext();
            context.installBundle(new File(args[0]).toURI().toString()).start();
            DefaultApplicationPlugin plugin = (DefaultApplicationPlugin) context.getService(context.getServiceReference(args[1]));
            Thread.currentThread().setContextClassLoader(plugin.getClass().getClassLoader());
            System.out.println("plugin: " + plugin.getLabel() + " version " + plugin.getVersion());
            System.out.println("property options: " + plugin.getPropertyOptions());

            Map<String, Object> properties = new HashMap<>();
            for (int i = 4; i < args.length; i++) {
                String[] property = args[i].split("=", 2);
                properties.put(property[0], property[1]);
            }
            plugin.setProperties(properties);
            WorkflowAssignment assignment = new WorkflowAssignment();
            assignment.setProcessId(args[2]);
            assignment.setActivityId(args[3]);
            Map<String, Object> map = new HashMap<>();
            map.put("workflowAssignment", assignment);
            System.out.println("execute returned: " + plugin.execute(map));
            System.out.println("activity " + args[3] + " variables: "
                    + beans.getBean(WorkflowManager.class).getActivityVariables(args[3]));
        } finally {
            felix.stop();
            felix.waitForStop(0);
        }
    }

    /**
     * The beans the plugins look up by name; the database comes from the db.url, db.user and
     * db.password settings (system properties, or DB_URL, DB_USER and DB_PASSWORD).
     */
    public static GenericApplicationContext beans() throws Exception {
        MariaDbDataSource dataSource = new MariaDbDataSource(setting("db.url", "jdbc:mariadb://localhost:3306/telkom"));
        dataSource.setUser(setting("db.user", "telkom"));
        dataSource.setPassword(setting("db.password", "telkom"));
        GenericApplicationContext beans = new GenericApplicationContext();
        beans.registerBean("setupDataSource", DataSource.class, () -> dataSource);
        beans.registerBean("appService", AppService.class);
        beans.registerBean("workflowManager", WorkflowManager.class);
        beans.refresh();
        return beans;
    }

    private static String setting(String name, String fallback) {
        String value = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
        return value == null ? fallback : value;
    }
}
