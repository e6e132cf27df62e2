/*
 * Holds one logged-in client session and the services the rest of the client reaches through its
 * getters. The constructor runs a fixed sequence: it creates the data service, logs in, preloads
 * reference data and warms up the statistics code. It then builds the selection managers, listener
 * adapters, profile caches, preferences, tools, actions and the main panel, and finally starts two
 * background threads. Each step reports a message to an optional progress listener. logout stops
 * both threads, sends export counts and logs out of the server; exit calls logout and then
 * notifies the life-cycle listeners.
 */
package client.base;

import client.action.ActionManager;
import client.dsl.DataService;
import client.event.ChipSelectionListener;
import client.event.ChipSelectionListenerAdapter;
import client.event.GenelSelectionListener;
import client.event.GenelSelectionListenerAdapter;
import client.event.LifeCycleEvent;
import client.event.LifeCycleEventListener;
import client.event.ProgressEvent;
import client.event.ProgressListener;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.profile.cache.AbsoluteProfileDataProviderImpl;
import client.model.profile.cache.InvalidatableCache;
import client.model.profile.cache.InvalidatableCacheHandler;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.profile.cache.RelativeProfileDataProviderImpl;
import client.model.selection.ChipSelectionFactory;
import client.model.selection.manager.GVSelectionChangeProcessor;
import client.model.selection.manager.GenelSelectionManager;
import client.model.selection.manager.SelectionChangeProcessor;
import client.model.selection.manager.SelectionManager;
import client.preferences.PreferencesManager;
import client.usage.DataExportTracker;

import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import exception.InitializationException;

import java.io.Serializable;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.Credentials;
import transfer.UserAuthResult;

import util.OrganismUtils;
import util.UrlUtils;
import util.math.statistics.TDistributionInverseCDF;
import util.math.statistics.TTestTwoSidedApprox;

public class Genevestigator implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(Genevestigator.class);

	public static final String GENERIC_COMM_ERROR_MESSAGE =
			"An error occured while communicating with the Genevestigator server. "
					+ "Please make sure you have a working internet connection.";

	/**
	 * Assigned on the event dispatch thread during the constructor and null until that step has
	 * run.
	 */
	private MainPanel mainPanel;
	
	/**
	 * Base URL that getHelpUrl resolves help paths against.
	 */
	private final URL helpUrl;

	private final UserManagement userManagement;

	/**
	 * Created first in the constructor; login, base data loading and both profile data providers
	 * all use it.
	 */
	private DataService dataService;

	// selection managers
	private GenelSelectionManager genelSelectionManager;
	
	/**
	 * Both selection managers share one GVSelectionChangeProcessor built from this object.
	 */
	private SelectionManager<Chip> chipSelectionManager;

	// selection listeners
	private GenelSelectionListenerAdapter genelSelectionListenerAdapter;
	
	/**
	 * Registered with the chip selection manager; the two profile caches and any listener passed
	 * to addChipSelectionListener are added to it.
	 */
	private ChipSelectionListenerAdapter chipSelectionListenerAdapter;

	// profile data cache
	private InvalidatableCache<AbsoluteProfileDataProvider> absoluteProfileDataProviderCache;
	
	/**
	 * Each cache wraps a provider implementation, supplies the cached provider stored in the
	 * fields below and is registered as a chip selection listener. clearProfileDataCache empties
	 * both caches.
	 */
	private InvalidatableCache<RelativeProfileDataProvider> relativeProfileDataProviderCache;

	// profile data provider
	private AbsoluteProfileDataProvider absoluteProfileDataProvider;
	
	private RelativeProfileDataProvider relativeProfileDataProvider;

	// tool
	private ToolSetManager toolSetManager;

	// actions
	private ActionManager actionManager;

	// preferences manager
	private PreferencesManager preferencesManager;

	// threads
	private Thread systemPollingThread;
	/**
	 * Both threads start at the end of the constructor and are interrupted and joined by logout.
	 */
	private Thread usageLogThread;

	// listeners
	private final List<LifeCycleEventListener> listeners = new ArrayList<LifeCycleEventListener>();

	// session start time
	private long sessionStart;

	/**
	 * Constructor
	 * 
	 * @param credentials user name and password
	 * @param serviceUrl service base URL
	 * @param userManagement
	 * @param listener progress observer
	 * @throws InitializationException 
	 */
	public Genevestigator(Credentials credentials, URL serviceUrl, URL helpUrl, UserManagement userManagement,
			ProgressListener listener) throws InitializationException
	{
		// Each step below is announced through logInitializationProgress before it runs. The order
		// matters: login needs the data service, the listener adapters need the selection
		// managers, and the caches register with the chip listener adapter.
		this.helpUrl = helpUrl;
		this.userManagement = userManagement;

		logInitializationProgress("Initializing dataService ...", listener);
		logger.info("serviceUrl= " + serviceUrl);
		dataService = new DataService(serviceUrl);

		logInitializationProgress("Login as user " + credentials.getUserName() + " ...", listener);
		// Throws InitializationException when the user is not authorized, which aborts
		// construction before any base data is loaded.
		login(credentials);

		// loading base/reference data
		logInitializationProgress("Loading base data ...", listener);
		loadBaseData();
		
		//Initializing statistical data
		logInitializationProgress("Initializing statistical data ...",listener);
		loadStatisticalData();

		// selection managers
		logInitializationProgress("Initializing selection managers...", listener);
		SelectionChangeProcessor changeProcessor = new GVSelectionChangeProcessor(this);
		genelSelectionManager = new GenelSelectionManager(changeProcessor);
		chipSelectionManager = new SelectionManager<>(new ChipSelectionFactory(), changeProcessor);

		// selection listener adapters
		logInitializationProgress("Initializing event listener adapters...", listener);
		genelSelectionListenerAdapter = new GenelSelectionListenerAdapter();
		genelSelectionManager.addSelectionListener(genelSelectionListenerAdapter);
		chipSelectionListenerAdapter = new ChipSelectionListenerAdapter();
		chipSelectionManager.addSelectionListener(chipSelectionListenerAdapter);

		// profile data caches
		logInitializationProgress("Initializing profile data caches...", listener);
		// The getters return the provider obtained from the cache, not the implementation object.
		// Because the cache is registered with the chip adapter, chip selection changes reach it.
		absoluteProfileDataProviderCache = InvalidatableCacheHandler.getInvalidatableCache(
				AbsoluteProfileDataProvider.class, new AbsoluteProfileDataProviderImpl(dataService));
		absoluteProfileDataProvider = absoluteProfileDataProviderCache.getCachedDataProvider();
		chipSelectionListenerAdapter.addChipSelectionListener(absoluteProfileDataProviderCache);
		relativeProfileDataProviderCache = InvalidatableCacheHandler.getInvalidatableCache(
				RelativeProfileDataProvider.class, new RelativeProfileDataProviderImpl(dataService));
		relativeProfileDataProvider = relativeProfileDataProviderCache.getCachedDataProvider();
		chipSelectionListenerAdapter.addChipSelectionListener(relativeProfileDataProviderCache);

		// preferences manager
		logInitializationProgress("Initializing preferencesManager ...", listener);
		// The preferences, tool set and action managers are built before the main panel, so they
		// are already set if MainPanel's constructor reads them through the getters.
		preferencesManager = new PreferencesManager(this);

		// tool set manager
		logInitializationProgress("Initializing toolSetManager...", listener);
		toolSetManager = new ToolSetManager(this);

		// actions
		logInitializationProgress("Initializing actionManager ...", listener);
		actionManager = new ActionManager(this);

		// mainPanel
		logInitializationProgress("Initializing mainPanel ...", listener);
		try
		{
			// invokeAndWait builds the panel on the event dispatch thread and blocks the calling
			// thread until it is done. This ensures mainPanel is set before it is registered as a
			// preferences listener. Any failure, including interruption, is wrapped in
			// InitializationException.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					mainPanel = new MainPanel(Genevestigator.this);
				}
			});
		}
		catch (Exception e)
		{
			logger.error("Error initializing mainPanel");
			throw new InitializationException("Error initializing mainPanel",e);
		}
		preferencesManager.addPreferencesListener(mainPanel);

		// thread polling system message
		logInitializationProgress("Initializing systemPollingThread...", listener);
		// The threads start only after every field above is set. sessionStart is taken after them,
		// so the session duration excludes initialization time.
		systemPollingThread = new SystemPollingThread(this);
		systemPollingThread.start();

		// thread logging usage
		usageLogThread = new UsageLogThread(this);
		usageLogThread.start();

		sessionStart = System.currentTimeMillis();
		
		logInitializationProgress("Initialization finished.",listener);

	}

	

	/**
	 * Logs the message at once and posts it to the listener with invokeLater, so the listener runs
	 * later on the event dispatch thread while initialization continues. With a null listener,
	 * only the log line is written.
	 */
	private static void logInitializationProgress(final String message,
			final ProgressListener listener)
	{
		logger.info(message);
		if (listener != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					listener.progress(new ProgressEvent(this, message));
				}
			});
		}
	}

	private void login(Credentials credentials) throws InitializationException
	{
		// The client's Java version is sent to the server together with the credentials.
		String javaVersion = System.getProperty("java.version");
		UserAuthResult userAuthResult = dataService.login(credentials.getUserName(),
				credentials.getPassword(), javaVersion);
		// On failure the whole result is logged, but the thrown exception carries only a fixed
		// message.
		if (!userAuthResult.isAuthorized())
		{
			logger.error("Unexpected login failure, " + userAuthResult);
			throw new InitializationException("Unexpected login failure");
		}
	}

	/**
	 * Will be called to log out the user
	 * 
	 */
	public void logout()
	{
		// The threads are stopped before any server call. The export-count update and the logout
		// are wrapped separately, so an UndeclaredThrowableException from the first still lets the
		// logout run. Other runtime exceptions are not caught.
		logger.info("Logout...");

		// interrupt threads
		interruptAndWait(systemPollingThread);
		interruptAndWait(usageLogThread);

		try
		{
			// update export count
			if (DataExportTracker.hasExports())
				dataService.updateExportCount(DataExportTracker.getMap());
		}
		catch (UndeclaredThrowableException e)
		{
			logger.error("Error during updateExportCount", e);
		}

		// logout
		try
		{
			dataService.logout();
		}
		catch (UndeclaredThrowableException e)
		{
			logger.error("Error during logout", e);
		}
	}

	/**
	 * Will be called to exit the application
	 * 
	 */
	public void exit()
	{
		// log out
		logout();

		// fire life cycle event
		fireExiting();
		
	}

	/**
	 * Blocks until the thread has ended. If the caller is interrupted while waiting, the exception
	 * is dropped and the wait ends early.
	 */
	private void interruptAndWait(Thread thread)
	{
		// interrupt thread
		thread.interrupt();

		// wait until the thread is terminated
		try
		{
			thread.join();
		}
		catch (InterruptedException e)
		{
		}
	}

	// loading
	private void loadBaseData() throws InitializationException
	{
		// An empty organism list aborts initialization. The platforms of these organisms and the
		// experiment factors feed the two summary queries, and the return values of the remaining
		// calls are discarded.
		List<Organism> organisms = dataService.getOrganisms();
		if (organisms.isEmpty())
			throw new InitializationException("No organisms for current user");
		List<Platform> platforms = OrganismUtils.getPlatforms(organisms);
		List<Factor> factors = dataService.getExperimentFactors();
		dataService.getExperimentSummaries(platforms);
		dataService.getExperimentSummariesByFactor(platforms, factors);
		dataService.getNamingSchemes();
		dataService.getGenelTypes();
		dataService.loadGenevestigatorConfiguration();
		dataService.loadPlatformQuantiles();
		dataService.getChipCounts();
		dataService.getOrthologSupportedOrganismPairs();
		dataService.getGenelSetCollectionGenelTypesByOrganism();
	}
	
	
	/**
	 * Performs dummy calculations with the statistical methods so that their
	 * first real use does not take long. */
	private void loadStatisticalData()
	{
		TDistributionInverseCDF.inverseCDFApprox(1);
		TTestTwoSidedApprox.tTestTwoSidedApprox(1.0, 1);
	}


	/**
	 * Joins the given path onto the help base URL through UrlUtils.
	 */
	public URL getHelpUrl(String helpPath) {
		return UrlUtils.getUrl(helpUrl, helpPath);
	}
	
	public UserManagement getUserManagement() {
		return userManagement;
	}
	
	public MainPanel getMainPanel()
	{
		return mainPanel;
	}

	public DataService getDataService()
	{
		return dataService;
	}

	public GenelSelectionManager getGenelSelectionManager()
	{
		return genelSelectionManager;
	}

	public SelectionManager<Chip>getChipSelectionManager()
	{
		return chipSelectionManager;
	}

	public AbsoluteProfileDataProvider getAbsoluteProfileDataProvider()
	{
		return absoluteProfileDataProvider;
	}
	
	public RelativeProfileDataProvider getRelativeProfileDataProvider()
	{
		return relativeProfileDataProvider;
	}

	public ToolSetManager getToolSetManager()
	{
		return toolSetManager;
	}

	public ActionManager getActionManager()
	{
		return actionManager;
	}

	public PreferencesManager getPreferencesManager()
	{
		return preferencesManager;
	}

	/**
	 * Listeners are added to the adapter rather than to the selection manager, the same adapter
	 * the profile caches are registered with.
	 */
	public void addChipSelectionListener(ChipSelectionListener listener)
	{
		chipSelectionListenerAdapter.addChipSelectionListener(listener);
	}

	public void addGenelSelectionListener(GenelSelectionListener listener)
	{
		genelSelectionListenerAdapter.addGenelSelectionListener(listener);
	}

	/**
	 * Listeners are kept in an ArrayList: they are notified in registration order, a listener
	 * added twice is notified twice, and there is no removal.
	 */
	public void addLifeCycleEventListener(LifeCycleEventListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Called by exit only after logout has returned.
	 */
	private void fireExiting()
	{
		LifeCycleEvent e = new LifeCycleEvent(this);
		for (LifeCycleEventListener listener : listeners)
		{
			listener.exiting(e);
		}
	}

	/**
	 * Empties both profile caches; the providers returned by the getters stay the same objects.
	 */
	public void clearProfileDataCache()
	{
		absoluteProfileDataProviderCache.clear();
		relativeProfileDataProviderCache.clear();
	}

	/**
	 * Milliseconds since the end of initialization, clamped to Integer.MAX_VALUE before narrowing.
	 * For example, 3,000,000,000 ms returns 2,147,483,647 (about 24.8 days) instead of wrapping to
	 * a negative value.
	 */
	public int getSessionDuration()
	{
		long duration = System.currentTimeMillis() - sessionStart;
		return (duration > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) duration;
	}

	/**
	 * True only when neither manager holds any selection.
	 */
	public boolean isWorkspaceEmpty()
	{
		return chipSelectionManager.getSelections().isEmpty()
				&& genelSelectionManager.getSelections().isEmpty();
	}

	/**
	 * True when either manager reports a change.
	 */
	public boolean isWorkspaceChanged()
	{
		return (chipSelectionManager.isChanged() || genelSelectionManager.isChanged());
	}

	
}
