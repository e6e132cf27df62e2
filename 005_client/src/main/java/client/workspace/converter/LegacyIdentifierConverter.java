package client.workspace.converter;

import client.dsl.DataService;
import client.workspace.ExternalizableIdentifier;

import comm.exception.CommunicationException;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.key.NaturalKeyExtractor;
import domain.mapping.Measure;
import domain.organism.Organism;
import domain.organism.Platform;

import exception.InitializationException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.UserAuthResult;

import util.ExperimentUtils;
import util.UrlUtils;

/**
 * Converts old-style natural keys to the new format.
 * <p/>
 * After successful initialization, an instance of this class may be used until it is {@link #logout()}ed.
 */
public class LegacyIdentifierConverter {

  private static Logger logger = LoggerFactory.getLogger(LegacyIdentifierConverter.class);

  private DataService dataService;

  private NaturalKeyExtractor naturalKeyExtractor;

  private static final int KEY_NOT_FOUND = -1;
  private static final int KEY_NOT_UNIQUE = -2;

  /**
   * Logs in immediately, so a constructed instance is always authorised. A refused login throws
   * InitializationException.
   */
  public LegacyIdentifierConverter(String serviceURL, String userName, String password)
      throws CommunicationException, InitializationException {
    this.dataService = new DataService(UrlUtils.getUrl(serviceURL));
    this.naturalKeyExtractor = new NaturalKeyExtractor();
    login(userName, password);
  }

  private void login(String userName, String password) throws InitializationException {
    logger.info("Logging in as user " + userName + "...");
    // The client's Java version is sent along with the credentials.
    String javaVersion = System.getProperty("java.version");
    UserAuthResult userAuthResult = dataService.login(userName, password, javaVersion);
    if (!userAuthResult.isAuthorized()) {
      logger.error("Login failure, " + userAuthResult);
      throw new InitializationException("Login failure");
    }
  }

  public void logout() {
    logger.info("Logging out...");
    // The remote logout runs only when the service reports a current user.
    if (dataService != null) {
      if (dataService.getUser() != null) {
        dataService.logout();
      }
    }
  }

  /**
   * Converts given identifier
   *
   * @param identifier the identifier to be converted
   * @return the converted identifier, or <code>null</code> if the identifier could not be converted
   */
  public ExternalizableIdentifier convert(ExternalizableIdentifier identifier) {
    String className = identifier.getClassName();
    String naturalKey = identifier.getNaturalKey();
    String convertedKey = null;
    // Dispatches on the fully qualified class name. Any other class throws instead of returning
    // null.
    if (Platform.class.getName().equals(className)) {
      convertedKey = convertPlatformKey(naturalKey);
    } else if (Experiment.class.getName().equals(className)) {
      convertedKey = convertExperimentKey(naturalKey);
    } else if (Chip.class.getName().equals(className)) {
      convertedKey = convertChipKey(naturalKey);
    } else if (Measure.class.getName().equals(className)) {
      convertedKey = convertMeasureKey(naturalKey);
    } else {
      throw new IllegalStateException("Error converting natural key field for " + className);
    }
    if (convertedKey == null) {
      String message = "Could not convert " + className + " \"" + naturalKey + "\".";
      // TODO only print warning for non-mapping entities
      logger.trace(message);
    }
    // Null means the lookup found no match or more than one match. A malformed key throws rather
    // than returning null.
    return (convertedKey != null) ? new ExternalizableIdentifier(className, convertedKey) : null;
  }

  public String convertPlatformKey(String key) {
    logger.trace("Converting platformKey \"" + key + "\"");
    // String.split takes a regex; ";" is literal there. Trailing empty parts are dropped, and a
    // key with too few parts throws ArrayIndexOutOfBoundsException.
    String[] split = key.split(LegacyIdentifierFactory.DELIMITER);
    String organismCaption = split[0]; // e.g., Mattiola affinis
    String platformCaption = split[1]; // e.g., Generic Mouse Affy (A)
    Platform platform = getPlatform(organismCaption, platformCaption);
    return (platform != null) ? naturalKeyExtractor.getId(platform) : null;
  }

  public String convertExperimentKey(String key) {
    logger.trace("Converting experimentKey \"" + key + "\"");
    String[] split = key.split(LegacyIdentifierFactory.DELIMITER);
    String organismCaption = split[0]; // e.g., Mattiola affinis
    String platformCaption = split[1]; // e.g., Generic Mouse Affy (A)
    // Stored numbers may be unpadded, so they are padded before the lookup, e.g. "At-275" becomes
    // "At-00275".
    String experimentNbr = reformatExperimentNbr(split[2]);
    Experiment experiment = getExperiment(organismCaption, platformCaption, experimentNbr);
    return (experiment != null) ? naturalKeyExtractor.getId(experiment) : null;
  }

  public String convertChipKey(String key) {
    logger.trace("Converting chipKey \"" + key + "\"");
    String[] split = key.split(LegacyIdentifierFactory.DELIMITER);
    String organismCaption = split[0]; // e.g., Mattiola affinis
    String platformCaption = split[1]; // e.g., Generic Mouse Affy (A)
    String experimentNbr = reformatExperimentNbr(split[2]);
    // The key must be an Integer because findByKey compares with equals. An int field is boxed to
    // Integer by Field.get, so it matches; a long field never would.
    Integer chipNbr = Integer.parseInt(split[3]);
    Chip chip = getChip(organismCaption, platformCaption, experimentNbr, chipNbr);
    return (chip != null) ? naturalKeyExtractor.getId(chip) : null;
  }

  public String convertMeasureKey(String key) {
    logger.trace("Converting measureKey \"" + key + "\"");
    String[] split = key.split(LegacyIdentifierFactory.DELIMITER);
    String organismCaption = split[0]; // e.g., Mattiola affinis
    String platformCaption = split[1]; // e.g., Generic Mouse Affy (A)
    String measureCaption = split[2]; // e.g., EXON
    Measure measure = getMeasure(organismCaption, platformCaption, measureCaption);
    return (measure != null) ? naturalKeyExtractor.getId(measure) : null;
  }

  private Platform getPlatform(String organismCaption, String platformCaption) {
    // Organisms are fetched from the service on every conversion. Nothing is cached between calls.
    List<Organism> organisms = dataService.getOrganisms();
    Organism organism = getByKey(organisms, Organism.class, "caption", organismCaption);
    if (organism == null) {
      return null;
    }
    List<Platform> platforms = organism.getPlatforms();
    Platform platform = getByKey(platforms, Platform.class, "caption", platformCaption);
    return platform;
  }

  private Experiment getExperiment(String organismCaption, String platformCaption, String experimentNbr) {
    Platform platform = getPlatform(organismCaption, platformCaption);
    if (platform == null) {
      return null;
    }
    List<Experiment> experiments = dataService.getExperiments(platform);
    Experiment experiment = getByKey(experiments, Experiment.class, "nbr", experimentNbr);
    return experiment;
  }

  private Chip getChip(String organismCaption, String platformCaption, String experimentNbr, Integer chipNbr) {
    Experiment experiment = getExperiment(organismCaption, platformCaption, experimentNbr);
    if (experiment == null) {
      return null;
    }
    // The single experiment is wrapped in a list only to reuse the multi-experiment helper.
    List<Chip> chips = ExperimentUtils.getChipsForExperiments(Arrays.asList(experiment));
    Chip chip = getByKey(chips, Chip.class, "nbr", chipNbr);
    return chip;
  }

  private Measure getMeasure(String organismCaption, String platformCaption, String measureCaption) {
    Platform platform = getPlatform(organismCaption, platformCaption);
    if (platform == null) {
      return null;
    }
    List<Measure> measures = dataService.getMeasures(platform);
    Measure measure = getByKey(measures, Measure.class, "caption", measureCaption);
    return measure;
  }

  // Pads the number part to at least five digits, e.g., "At-275" to "At-00275"
  private static String reformatExperimentNbr(String nbr) {
    String[] split = nbr.split("-");
    String organismShortCaption = split[0]; // e.g., At
    String number = split[1]; // e.g., 275
    // Numbers of five or more digits are returned unchanged. Shorter ones must parse as int.
    // Anything after a second "-" is dropped, e.g. "At-7-b" becomes "At-00007". A value without
    // "-" throws.
    if (number.length() < 5) {
      int numberAsInt = Integer.parseInt(number);
      nbr = organismShortCaption + "-" + String.format("%05d", numberAsInt);
    }
    return nbr;
  }

  /**
   * Scans the given list for object <code>item</code> for which <code>property</code> matches <code>keyValue</code>.
   * <p/>
   * If exactly one such object is found, its index in the given list is returned.
   * If no object can be found, {@link #KEY_NOT_FOUND} is returned.
   * If multiple objects match, it's not clear which one should be used, so {@link #KEY_NOT_UNIQUE} is returned.
   *
   * @return the index of the item which property matches the given value, or {@link #KEY_NOT_FOUND} or {@link #KEY_NOT_UNIQUE}
   */
  private <T, U> int findByKey(List<T> items, Class<T> type, String property, U keyValue) {
    int index = KEY_NOT_FOUND;
    try {
      // getDeclaredField sees only fields declared on the given class itself, not inherited ones.
      // Any reflection failure, or a null keyValue, ends up wrapped in a RuntimeException.
      Field field = type.getDeclaredField(property);
      field.setAccessible(true);
      int size = items.size();
      for (int i = 0; i < size; i++) {
        T item = items.get(i);
        U value = (U) field.get(item);
        if (keyValue.equals(value)) {
          // A second match stops the scan at once; three matches give the same result as two.
          if (index != KEY_NOT_FOUND) {
            // Key is not unique!
            index = KEY_NOT_UNIQUE;
            break;
          } else {
            // Save index for this item
            index = i;
          }
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return index;
  }

  private <T, U> T getByKey(List<T> items, Class<T> type, String property, U keyValue) {
    int index = findByKey(items, type, property, keyValue);
    // Both sentinels collapse to null, so callers cannot tell "missing" from "ambiguous".
    if (index != KEY_NOT_FOUND && index != KEY_NOT_UNIQUE) {
      return items.get(index);
    } else {
      return null;
    }
  }

}
