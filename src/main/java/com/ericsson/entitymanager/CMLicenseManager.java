package com.ericsson.entitymanager;

import com.ericsson.cms.criteria.FieldType;
import com.ericsson.cms.criteria.SearchColumn;
import com.ericsson.ejb.Contract;
import com.ericsson.ejb.ContractContacts;
import com.ericsson.ejb.CopyHolderContacts;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.ejb.Currency;
import com.ericsson.ejb.CustomLicFieldValue;
import com.ericsson.ejb.Deal;
import com.ericsson.ejb.DealContacts;
import com.ericsson.ejb.DistributionManagement;
import com.ericsson.ejb.Field;
import com.ericsson.ejb.Frequency;
import com.ericsson.ejb.Language;
import com.ericsson.ejb.License;
import com.ericsson.ejb.LicenseDetails;
import com.ericsson.ejb.RevenuePricing;
import com.ericsson.ejb.SmAssets;
import com.ericsson.ejb.SmAssetsId;
import com.ericsson.enumeration.RevenuePricingType;
import com.ericsson.enumeration.ScreenName;
import com.ericsson.mail.MailUtil;
import com.ericsson.service.ContractManagerException;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.ICMLicenseManager;
import com.ericsson.service.IFieldManager;
import com.tandbergtv.cms.title.search.ITitleSearchService;
import com.tandbergtv.cms.title.search.entities.TitleSearchResult;
import com.tandbergtv.neptune.util.InjectionUtil;
import com.tandbergtv.watchpoint.search.Entity;
import com.tandbergtv.watchpoint.search.QueryBuilder;
import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The bare TransactionAttribute means the default REQUIRED attribute, so each public method joins
 * or starts a container transaction, and a RuntimeException thrown out of persist, merge or remove
 * marks that transaction for rollback.
 */
@Stateless
@TransactionAttribute
@Local(ICMLicenseManager.class)
public class CMLicenseManager implements ICMLicenseManager {

	/**
	 * Month-first pattern, used both to print dates inside validation messages and to parse the
	 * values of custom Date fields.
	 */
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	private static final Log log = LogFactory.getLog(CMLicenseManager.class);

	/**
	 * Looked up once when the bean instance is built; used only to load custom field definitions
	 * during validation.
	 */
	private IFieldManager fieldManager = (IFieldManager) InjectionUtil
			.injectInstance("cms/FieldManager/local", IFieldManager.class);

	/**
	 * Used only by getAssets to read the provider identifier of each title.
	 */
	private ITitleSearchService searchService = (ITitleSearchService) InjectionUtil
			.injectInstance("cms/TitleSearchServiceProxy/local",
					ITitleSearchService.class);

	/**
	 * Container-managed persistence context shared by every method here, including the Currency
	 * and Frequency lookups made during validation.
	 */
	@PersistenceContext(unitName = "ContractManagerRealm")
	private EntityManager entityManager;

	public void persist(License transientInstance) {
		log.debug("persisting License instance");

		try {
			// Validation comes before any change to the persistence context, so an invalid license
			// is neither stored nor mailed; the checked exception is wrapped below.
			validate(transientInstance);

			// Each incoming Language is replaced by a reference looked up by its id, so the
			// license is linked to existing language rows rather than the incoming objects being
			// treated as new entities. getReference need not check that the id exists, so an
			// unknown id can surface only on access or flush.
			for (LicenseDetails ld : transientInstance.getLicenseDetails()) {
				List<Language> persistentLanguages = new ArrayList<Language>();
				for (Language language : ld.getLanguages()) {
					persistentLanguages.add(entityManager.getReference(Language.class,
							language.getIdLanguage()));
				}

				// Clearing and refilling keeps the same collection instance on the detail instead
				// of assigning a new list.
				ld.getLanguages().clear();
				ld.getLanguages().addAll(persistentLanguages);
			}

			entityManager.persist(transientInstance);
			log.debug("persist successful");

			// getRecipients reads license.getDeal(), which validate has already required to be
			// present with an id. The mail goes out inside the transaction, before commit.
			sendEmail(transientInstance.getName(), getRecipients(transientInstance), "created");

		} catch (ContractManagerException cme) {
			log.error("merge failed", cme);
			throw new RuntimeException(cme);
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Runs no validation. The instance must be managed by this persistence context, since JPA
	 * rejects removing a detached entity.
	 */
	public void remove(License persistentInstance) {
		log.debug("removing License instance");
		try {
			// Recipients and name are read before removal, while the deal, contract and contact
			// graph can still be reached through the entity.
			Set<String> recipients = getRecipients(persistentInstance);
			String name = persistentInstance.getName();
			entityManager.remove(persistentInstance);
			log.debug("remove successful");

			sendEmail(name, recipients, "deleted");

		} catch (RuntimeException re) {
			log.error("remove failed", re);
			throw re;
		}
	}

	/**
	 * Same steps as persist, but returns the managed copy produced by merge; the mail is built
	 * from the detached instance passed in.
	 */
	public License merge(License detachedInstance) {
		log.debug("merging License instance");
		try {
			validate(detachedInstance);

			for (LicenseDetails ld : detachedInstance.getLicenseDetails()) {
				List<Language> persistentLanguages = new ArrayList<Language>();
				for (Language language : ld.getLanguages()) {
					persistentLanguages.add(entityManager.getReference(Language.class,
							language.getIdLanguage()));
				}

				ld.getLanguages().clear();
				ld.getLanguages().addAll(persistentLanguages);
			}

			// Later changes must go to the returned instance; detachedInstance stays detached
			// after this call.
			License result = entityManager.merge(detachedInstance);
			log.debug("merge successful");

			sendEmail(detachedInstance.getName(), getRecipients(detachedInstance), "modified");

			return result;
		} catch (ContractManagerException cme) {
			log.error("merge failed", cme);
			throw new RuntimeException(cme);
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Returns null when no license has this id.
	 */
	public License findById(Long id) {
		log.debug("getting License instance with id: " + id);
		try {
			License license = entityManager.find(License.class, id);
			log.debug("get successful");
			return license;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Name uniqueness is not checked here, so any number of matches comes back as a list, empty
	 * when there are none.
	 */
	@SuppressWarnings("unchecked")
	public List<License> findByName(String name) {
		log.debug("getting License instance with name: " + name);
		try {
			Query query = entityManager
					.createQuery("SELECT license FROM License license WHERE license.name=:NAME");
			query.setParameter("NAME", name);
			List<License> licensesList = query.getResultList();
			log.debug("get successful");
			return licensesList;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public License getFullLicense(Long key) {
		try {
			Query query = entityManager
					.createQuery("SELECT DISTINCT license from License license "
							+ "LEFT JOIN FETCH license.deal d "
							+ "LEFT JOIN FETCH d.contract c "
							+ "LEFT JOIN FETCH c.copyrightHolder ch "
							+ "LEFT JOIN FETCH license.licenseDetails ld "
							+ "LEFT JOIN FETCH ld.distributionManagements "
							+ "LEFT JOIN FETCH ld.licenseDetailsCustomLicFieldValues "
							+ "LEFT JOIN FETCH ld.revenuePricings "
							+ "LEFT JOIN FETCH ld.languages "
							+ "LEFT JOIN FETCH ld.platform "
							+ "LEFT JOIN FETCH ld.device "
							+ "LEFT JOIN FETCH license.licenseCustomLicFieldValues "
							+ "LEFT JOIN FETCH license.licenseType "
							+ "LEFT JOIN FETCH license.smAssets "
							+ "WHERE license.idLicense = :ID");
			query.setParameter("ID", key);
			log.debug("get successful");
			return (License) query.getSingleResult();
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Returns the licenses whose deal has this id, or an empty list; the id is written into the
	 * query text in its decimal form.
	 */
	@SuppressWarnings("unchecked")
	public List<License> findByDealId(Long dealId) {
		try {
			Query query = entityManager
					.createQuery("SELECT license from License license WHERE license.deal.idDeal = "
							+ dealId);
			log.debug("get successful");
			return query.getResultList();
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Counts every license using the count query QueryBuilder builds from an entity-only
	 * SearchCriteria with no filters.
	 */
	public int count() {
		SearchCriteria criteria = new SearchCriteria();

		Entity e = new Entity("license", License.class, "lic");
		criteria.addParameter(e);

		Query query = entityManager.createQuery(QueryBuilder.newInstance().buildCountQuery(criteria));

		// The count comes back as a Long and is narrowed to int, which would wrap above
		// Integer.MAX_VALUE.
		long count = (Long) query.getSingleResult();
		return (int) count;
	}

	/**
	 * The inner JOIN FETCH loads each license's type in the same query; a license without a type
	 * does not appear in the result.
	 */
	@SuppressWarnings("unchecked")
	public List<License> getAllLicenses() {
		try {
			Query query = entityManager.createQuery("SELECT license from License license JOIN FETCH license.licenseType");
			List<License> licenses = query.getResultList();
			log.debug("get successful");
			return licenses;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Returns one page of licenses sorted on sortProperty of the "lic" entity alias. For example
	 * start 20 and length 10 gives the 21st to 30th licenses in that order.
	 */
	public List<License> getLicenses(
			int start, int length, String sortProperty, boolean isAscending) {
		SearchCriteria criteria = new SearchCriteria();

		Entity e = new Entity("license", License.class, "lic");

		SortingOrder sortOrder = SortingOrder.ASCENDING;
		if (!isAscending) {
			sortOrder = SortingOrder.DESCENDING;
		}
		// sortProperty is passed through unchecked; it must name a property QueryBuilder can sort
		// the License entity by.
		e.addParameter(new SortParameter(sortProperty, sortOrder));

		criteria.addParameter(e);

		criteria.setStartingRecordNumber(start);
		criteria.setRecordsCount(length);

		Query query = entityManager.createQuery(getQuery(criteria));

		// Paging is applied on the JPA query itself rather than left to the built query text.
		query.setFirstResult(start);
		// A length of zero means no limit, so every license from start onward is returned.
		query.setMaxResults(criteria.getRecordsCount() == 0 ? Integer.MAX_VALUE
				: criteria.getRecordsCount());

		return query.getResultList();
	}

	/**
	 * Builds the select query text for the criteria through a new QueryBuilder.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String getQuery(SearchCriteria criteria) {
		return QueryBuilder.newInstance().buildQuery(criteria);
	}

	/**
	 * Checks license-level fields first, then each detail in collection order, so messages come
	 * out in that order; all failures go into one exception. A license with no details gets only
	 * the license-level checks.
	 */
	private void validate(License license) throws ContractManagerValidationException {
		List<String> validationMessages = new ArrayList<String>();

		validateLicenseFields(license, validationMessages);

		for (LicenseDetails ld : license.getLicenseDetails()) {
			validateLicenseDetails(license, ld, validationMessages);
		}

		if (!validationMessages.isEmpty()) {
			throw new ContractManagerValidationException(validationMessages);
		}
	}

	private void validateLicenseFields(License license, List<String> validationMessages)
	{
		// A deal without an id counts as missing; getRecipients later looks the deal up by this
		// id.
		if (license.getDeal() == null || license.getDeal().getIdDeal() == null) {
			validationMessages.add("Deal is required");
		}

		// An empty location suffix makes these messages read plainly, for example "Name is
		// required".
		validateRequired(license.getName(), "Name", "", validationMessages);
		validateRequired(license.getLicenseType(), "Type", "", validationMessages);
		validateRequired(license.getCreationDate(), "Creation Date", "", validationMessages);
		validateRequired(license.getExpiryDate(), "Expiry Date", "", validationMessages);
		validateRequired(license.getEffectiveDate(), "Effective Date", "", validationMessages);
		validateRequired(license.getContentProvider(), "Content Provider", "", validationMessages);

		// Blank notes count as missing. The 250 limit is measured on the untrimmed text, so 251
		// characters including spaces fails.
		if (license.getNotes() == null || license.getNotes().trim().isEmpty()) {
			validationMessages.add("License notes is required");
		} else {
			if (license.getNotes().length() > 250) {
				validationMessages.add("The notes length should not exceed 250 characters");
			}
		}

		// Only an explicit false for all-assets demands an asset list; null skips this check.
		if (license.getAllAssets() != null && !license.getAllAssets() &&
			(license.getSmAssets() == null || license.getSmAssets().isEmpty())) {
			validationMessages.add("A list of assets should be specified");
		}

		// Date ordering is checked only when all three license dates are present; a missing one
		// has already been reported above.
		if (license.getCreationDate() != null && license.getExpiryDate() != null && license.getEffectiveDate() != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			// Times are dropped so each comparison is by calendar day in the JVM's default time
			// zone.
			Date creationDateNoTime = resetTime(license.getCreationDate());
			Date effectiveDateNoTime = resetTime(license.getEffectiveDate());
			Date expiryDateNoTime = resetTime(license.getExpiryDate());

			// Without a deal the deal dates stay null and their checks are skipped.
			Date dealCreationDateNoTime = license.getDeal() != null ? resetTime(license.getDeal().getCreationDate()) : null;
			// A deal that exists but lacks one of its dates also yields null here, since resetTime
			// passes null through, and only that date's checks are skipped.
			Date dealEffectiveDateNoTime = license.getDeal() != null ? resetTime(license.getDeal().getEffectiveDate()) : null;
			Date dealExpiryDateNoTime = license.getDeal() != null ? resetTime(license.getDeal().getExpiryDate()) : null;

			// Together these rules require creation on or before effective, effective strictly
			// before expiry, deal creation on or before creation, deal effective on or before
			// effective, effective strictly before deal expiry, expiry strictly after deal
			// effective, and expiry on or before deal expiry. For example an effective and expiry
			// on the same day fails the expiry rule below.
			if (creationDateNoTime != null && effectiveDateNoTime != null && creationDateNoTime.after(effectiveDateNoTime)) {
				validationMessages.add("The Creation Date should not be after the Effective Date (" + sdf.format(effectiveDateNoTime) + ")");
			}

			if (creationDateNoTime != null && dealCreationDateNoTime != null && creationDateNoTime.before(dealCreationDateNoTime)) {
				validationMessages.add("The Creation Date should not be before the Deal Creation Date (" + sdf.format(dealCreationDateNoTime) + ")");
			}

			if (effectiveDateNoTime != null && dealEffectiveDateNoTime != null && effectiveDateNoTime.before(dealEffectiveDateNoTime)) {
				validationMessages.add("The Effective Date should not be before the Deal Effective Date (" + sdf.format(dealEffectiveDateNoTime) + ")");
			}

			if (effectiveDateNoTime != null && dealExpiryDateNoTime != null && !effectiveDateNoTime.before(dealExpiryDateNoTime)) {
				validationMessages.add("The Effective Date should be before the Deal Expiry Date (" + sdf.format(dealExpiryDateNoTime) + ")");
			}

			if (expiryDateNoTime != null && effectiveDateNoTime != null && !expiryDateNoTime.after(effectiveDateNoTime)) {
				validationMessages.add("The Expiry Date should be after the Effective Date (" + sdf.format(effectiveDateNoTime) + ")");
			}

			if (expiryDateNoTime != null && dealEffectiveDateNoTime != null && !expiryDateNoTime.after(dealEffectiveDateNoTime)) {
				validationMessages.add("The Expiry Date should be after the Deal Effective Date (" + sdf.format(dealEffectiveDateNoTime) + ")");
			}

			if (expiryDateNoTime != null && dealExpiryDateNoTime != null && expiryDateNoTime.after(dealExpiryDateNoTime)) {
				validationMessages.add("The Expiry Date should not be after the Deal Expiry Date (" + sdf.format(dealExpiryDateNoTime) + ")");
			}
		}

		// Only custom values whose field belongs to the LICENSE screen are checked here.
		validateCustomFields(license.getLicenseCustomLicFieldValues(), ScreenName.LICENSE, validationMessages, "");
	}

	/**
	 * The four groups run in this order, so a detail's messages are grouped storage, distribution,
	 * asset enhancement, then pricing.
	 */
	private void validateLicenseDetails(License license, LicenseDetails ld, List<String> validationMessages)
	{
		validateStorageMetadataFields(license, ld, validationMessages);
		validateDistributionFields(license, ld, validationMessages);
		validateAssetEnhancementFields(ld, validationMessages);
		validatePricingFields(license, ld, validationMessages);
	}

	private void validateStorageMetadataFields(License license, LicenseDetails ld, List<String> validationMessages)
	{
		String errorLocation = " for Storage and Metadata";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		// At least one language is required for each detail.
		if (ld.getLanguages() == null || ld.getLanguages().isEmpty()) {
			validationMessages.add("Language is required" + getLocation(ld, errorLocation));
		}

		validateRequired(ld.getSmPosterArtRequired(), "Poster Art Required", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getSmPreviewRequired(), "Preview Required", getLocation(ld, errorLocation), validationMessages);

		// The range test uses strict before, so storage effective and expiry dates on the same day
		// pass.
		if (ld.getSmEffectiveDate() != null && ld.getSmExpiryDate() != null) {
			Date smEffectiveDateNoTime = resetTime(ld.getSmEffectiveDate());
			Date smExpiryDateNoTime = resetTime(ld.getSmExpiryDate());

			if (smExpiryDateNoTime != null && smEffectiveDateNoTime != null && smExpiryDateNoTime.before(smEffectiveDateNoTime)) {
				validationMessages.add("The Expiry Date should not be before than the Effective Date (" + sdf.format(smEffectiveDateNoTime)  + ")" + getLocation(ld, errorLocation));
			}
		}

		// These license dates may be null here; the within-license checks below are then skipped
		// and only the required checks apply.
		Date effectiveDateNoTime = resetTime(license.getEffectiveDate());
		Date expiryDateNoTime = resetTime(license.getExpiryDate());

		// Each storage date must fall within the license effective and expiry days, both ends
		// included; for example a storage date equal to the license expiry day passes.
		if (ld.getSmEffectiveDate() == null) {
			validationMessages.add("Effective Date is required" + getLocation(ld, errorLocation));
		} else {
			Date smEffectiveDateNoTime = resetTime(ld.getSmEffectiveDate());

			if (effectiveDateNoTime != null && expiryDateNoTime != null && (smEffectiveDateNoTime.before(effectiveDateNoTime) || smEffectiveDateNoTime.after(expiryDateNoTime))) {
				validationMessages.add("The Effective Date must be within the License Effective Date (" + sdf.format(effectiveDateNoTime) + ") and License Expiry Date (" + sdf.format(expiryDateNoTime) + ")" + getLocation(ld, errorLocation));
			}
		}

		if (ld.getSmExpiryDate() == null) {
			validationMessages.add("Expiry Date is required" + getLocation(ld, errorLocation));
		} else {
			Date smExpiryDateNoTime = resetTime(ld.getSmExpiryDate());

			if (effectiveDateNoTime != null && expiryDateNoTime != null && (smExpiryDateNoTime.before(effectiveDateNoTime) || smExpiryDateNoTime.after(expiryDateNoTime))) {
				validationMessages.add("The Expiry Date must be within the License Effective Date (" + sdf.format(effectiveDateNoTime) + ") and License Expiry Date (" + sdf.format(expiryDateNoTime) + ")" + getLocation(ld, errorLocation));
			}
		}

		// The detail's custom values are shared by four screens; this call checks only those on
		// the storage and metadata screen.
		validateCustomFields(ld.getLicenseDetailsCustomLicFieldValues(), ScreenName.STORAGE_METADATA, validationMessages, getLocation(ld, errorLocation));
	}

	private void validateDistributionFields(License license, LicenseDetails ld, List<String> validationMessages)
	{
		String errorLocation = " for Distribution";
		// Copied into a list so rows can be addressed by index for the pairwise check and the row
		// numbers in messages.
		List<DistributionManagement> distributionManagementList = new ArrayList<DistributionManagement>(ld.getDistributionManagements());

		boolean uniqueViolated = false;

		// Compares every pair once, x before y, and stops at the first pair sharing delivery
		// method, media and metadata format, so the message appears at most once per detail. Two
		// rows that both lack media and method and share a format match, because null equals null
		// in the compare helpers.
		for (int x = 0; x < distributionManagementList.size(); x++) {
			DistributionManagement dm1 = distributionManagementList.get(x);
			Long methodKey1 = null;
			if (dm1.getDeliveryMethod() != null) {
				methodKey1 = dm1.getDeliveryMethod().getIdDeliveryMethod();
			}
			Long mediaKey1 = null;
			if (dm1.getMedia() != null) {
				mediaKey1 = dm1.getMedia().getIdMedia();
			}
			String formatKey1 = dm1.getMetadataFormat();

			for (int y = x + 1; y < distributionManagementList.size(); y++) {
				DistributionManagement dm2 = distributionManagementList.get(y);

				Long methodKey2 = null;
				if (dm2.getDeliveryMethod() != null) {
					methodKey2 = dm2.getDeliveryMethod().getIdDeliveryMethod();
				}
				Long mediaKey2 = null;
				if (dm2.getMedia() != null) {
					mediaKey2 = dm2.getMedia().getIdMedia();
				}
				String formatKey2 = dm2.getMetadataFormat();

				if (compareLongs(methodKey1, methodKey2) && compareLongs(mediaKey1, mediaKey2)
						&& compareStrings(formatKey1, formatKey2)) {
					uniqueViolated = true;
					break;
				}
			}

			if (uniqueViolated) {
				break;
			}
		}

		if (uniqueViolated) {
			validationMessages.add("The combination of the following fields should be unique: " +
									"Type of Media, Delivery Method and Meta Format" + getLocation(ld, errorLocation));
		}

		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		for (int x = 0; x < distributionManagementList.size(); x++) {
			DistributionManagement dm = distributionManagementList.get(x);

			Date deliveryDateNoTime = resetTime(dm.getDeliveryDate());
			Date dueDateNoTime = resetTime(dm.getDueDate());
			Date returnDateNoTime = resetTime(dm.getReturnDate());

			Date effectiveDateNoTime = resetTime(license.getEffectiveDate());
			Date expiryDateNoTime = resetTime(license.getExpiryDate());

			// The Delivery Date is mandatory when a Return Date exists.
			if (returnDateNoTime != null) {
				if (deliveryDateNoTime == null) {
					validationMessages.add("Delivery Date is required" + getLocation(ld, errorLocation));
				} else if (!deliveryDateNoTime.before(returnDateNoTime)) {
					validationMessages.add("The Delivery Date has to be earlier than the Return Date (" + sdf.format(returnDateNoTime)  + ")" + getLocation(ld, errorLocation));
				}
			}

			// Delivery on the due day passes; only a delivery strictly before the due date is
			// reported.
			if (dueDateNoTime != null && deliveryDateNoTime != null && deliveryDateNoTime.before(dueDateNoTime)) {
				validationMessages.add("The Delivery Date cannot be earlier than the Due Date (" + sdf.format(dueDateNoTime)  + ")" + getLocation(ld, errorLocation));
			}

			// x is zero-based; validateDatesWithin prints it plus one, so the first row reads as
			// row 1.
			validateDatesWithin(deliveryDateNoTime, "Delivery Date", effectiveDateNoTime, expiryDateNoTime, x, validationMessages);
			validateDatesWithin(dueDateNoTime, "Due Date", effectiveDateNoTime, expiryDateNoTime, x, validationMessages);
			validateDatesWithin(returnDateNoTime, "Return Date", effectiveDateNoTime, expiryDateNoTime, x, validationMessages);
		}

		validateCustomFields(ld.getLicenseDetailsCustomLicFieldValues(), ScreenName.DISTRIBUTION, validationMessages, getLocation(ld, errorLocation));
	}

	private void validatePricingFields(License license, LicenseDetails ld, List<String> validationMessages)
	{
		String errorLocation = " for Pricing";

		// Each percentage may be left empty; when set it must lie between 0 and 100 inclusive.
		validatePercentage(ld.getPrGuaranteedBuyRate(), "Guaranteed Buy Rate", getLocation(ld, errorLocation), validationMessages);
		validatePercentage(ld.getPrLostBuys(), "Lost Buys", getLocation(ld, errorLocation), validationMessages);
		validatePercentage(ld.getPrRevenueShare(), "Revenue Share", getLocation(ld, errorLocation), validationMessages);

		// A flag set to true makes its amount mandatory; a false or null flag leaves the amount
		// optional.
		if (ld.getPrUpfrontPaymentRequired() != null && ld.getPrUpfrontPaymentRequired()) {
			if (ld.getPrUpfrontPayment() == null) {
				validationMessages.add("The Upfront Payment is required" + errorLocation);
			}
		}

		if (ld.getPrOverageRequired() != null && ld.getPrOverageRequired()) {
			if (ld.getPrOverage() == null) {
				validationMessages.add("The Overage is required" + errorLocation);
			}
		}

		if (ld.getPrInstallmentPlanRequired() != null && ld.getPrInstallmentPlanRequired()) {
			if (ld.getPrInstallmentPlan() == null) {
				validationMessages.add("The Installment Plan is required" + errorLocation);
			}
		}
		// Rows of type TP go to the tiered set; every other type, including null, is treated as
		// revenue share.
		Set<RevenuePricing> tieredPricingSet = new HashSet<RevenuePricing>();
		Set<RevenuePricing> revenueShareSet = new HashSet<RevenuePricing>();

		for (RevenuePricing revenuePricing : ld.getRevenuePricings()) {
			if (RevenuePricingType.TP.equals(revenuePricing.getType())) {
				tieredPricingSet.add(revenuePricing);
			} else {
				revenueShareSet.add(revenuePricing);
			}
		}

		// Each set is checked on its own, so a tiered row and a revenue-share row may cover the
		// same days without an overlap message.
		validateRows(tieredPricingSet, license, ld, validationMessages, "Tiered Pricing", errorLocation);
		validateRows(revenueShareSet, license, ld, validationMessages, "Revenue Share", errorLocation);

		validateCustomFields(ld.getLicenseDetailsCustomLicFieldValues(), ScreenName.PRICING, validationMessages, getLocation(ld, errorLocation));
	}

	/**
	 * Each row needs a price. A row with a threshold skips all date checks; a row without one must
	 * have both dates, the From Date no later than the To Date, and the range inside the license
	 * effective and expiry days, with equal days allowed.
	 */
	private void validateRows(Set<RevenuePricing> revenuePricingsSet, License license, LicenseDetails ld, List<String> validationMessages, String revenuePricingType, String errorLocation)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		boolean overlap = false;
		Set<RevenuePricing> rpTempSet = new HashSet<RevenuePricing>();

		for (RevenuePricing rp1 : revenuePricingsSet) {
			rpTempSet.add(rp1);

			if (rp1.getPrice() == null) {
				validationMessages.add("The price field is required in " + revenuePricingType + " records" + getLocation(ld, errorLocation));
			}
			if (rp1.getThreshold() == null) {
				Date fromDate1 = resetTime(rp1.getFromDt());
				Date toDate1 = resetTime(rp1.getToDt());

				if (fromDate1 == null || toDate1 == null) {
					validationMessages.add("The Threshold field or the date range should be filled in " + revenuePricingType + " records");
				} else {
					if (fromDate1.after(toDate1)) {
						validationMessages.add("The From Date (" + sdf.format(fromDate1) + ") should not be after the To Date (" + sdf.format(toDate1) + ") in " + revenuePricingType + " records" + getLocation(ld, errorLocation));
					}

					if (license.getEffectiveDate() != null && license.getExpiryDate() != null && rp1.getToDt() != null && rp1.getFromDt() != null) {
						// A From Date on the license effective day passes; only an earlier day is
						// reported.
						if (resetTime(license.getEffectiveDate()).after(fromDate1)){
							validationMessages.add("The From Date (" + sdf.format(fromDate1) + ") cannot be earlier than the license Effective date (" + sdf.format(license.getEffectiveDate()) + ")");
						}
						// A To Date on the license expiry day passes; only a later day is
						// reported.
						if (resetTime(license.getExpiryDate()).before(toDate1)){
							validationMessages.add("The To Date (" + sdf.format(toDate1) + ") should be earlier than the license Expiry date (" + sdf.format(license.getExpiryDate()) + ")");
						}
					}

					// Only compare against rows not yet visited; report overlap once per set
					if (!overlap) {
						// rpTempSet holds every row visited so far, including rp1, so each pair is
						// compared once. A clash counts when either end of rp2 falls inside rp1's
						// range, with both ends inclusive, or when rp2's range holds all of rp1's.
						// For example, 01/01–01/31 against 01/31–02/10 clashes on the shared day
						// 01/31. HashSet order is unspecified, so which row plays rp1 can differ
						// between runs.
						for (RevenuePricing rp2 : revenuePricingsSet) {
							// rp2 rows that hold a threshold are still compared when both of their
							// dates are set.
							if (!rpTempSet.contains(rp2)) {
								Date fromDate2 = resetTime(rp2.getFromDt());
								Date toDate2 = resetTime(rp2.getToDt());

								if (fromDate2 != null && toDate2 != null) {
									if ((!fromDate2.before(fromDate1) && !fromDate2.after(toDate1)) ||
										(!toDate2.before(fromDate1) && !toDate2.after(toDate1)) ||
										(fromDate2.before(fromDate1) && toDate2.after(toDate1)) ) {

										validationMessages.add("The date ranges should not overlap in " + revenuePricingType + " records" + getLocation(ld, errorLocation));
										overlap = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Every flag below must be set; any non-null value, including false, satisfies
	 * validateRequired.
	 */
	private void validateAssetEnhancementFields(LicenseDetails ld, List<String> validationMessages)
	{
		String errorLocation = " for Asset Enhancement";

		validateRequired(ld.getAeAdRemoval(), "Ad Removal Allowed", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeContentEdit(), "Content Edit Allowed", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeContentSecurity(), "Content Security Required", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeFingerprinting(), "Fingerprinting Required", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeQualityCheck(), "Quality Check Required", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeTranscoding(), "Transcoding Required", getLocation(ld, errorLocation), validationMessages);
		validateRequired(ld.getAeWatermarking(), "Watermarking Required", getLocation(ld, errorLocation), validationMessages);

		validateCustomFields(ld.getLicenseDetailsCustomLicFieldValues(), ScreenName.ASSET_ENHANCEMENT, validationMessages, getLocation(ld, errorLocation));
	}

	/**
	 * Reports a date outside d1 to d2, both ends included, and skips the check when any of the
	 * three is null. For example a Due Date one day past d2 in x index 2 yields "In row 3, the Due
	 * Date should be within" followed by both bounds in MM/dd/yyyy.
	 */
	private void validateDatesWithin(Date date, String field, Date d1, Date d2, int row, List<String> validationMessages)
	{
		if (date != null && d1 != null && d2 != null) {
			if (date.compareTo(d1) < 0 || date.compareTo(d2) > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
				String d1Text = sdf.format(d1);
				String d2Text = sdf.format(d2);

				validationMessages.add("In row " + (row + 1) + ", the " + field + " should be within " + d1Text + " and " + d2Text);
			}
		}
	}

	/**
	 * Each value's field definition is reloaded by id through fieldManager; a value whose field is
	 * not found, or belongs to another screen, is skipped.
	 */
	private void validateCustomFields(Set<CustomLicFieldValue> customLicFieldValues, ScreenName screenName, List<String> validationMessages, String errorLocation)
	{
		for (CustomLicFieldValue fieldValue : customLicFieldValues) {
			Field field = fieldManager.findById(fieldValue.getField().getIdField());
			if (field != null && screenName.equals(field.getScreenName())) {
				validateCustomField(field, fieldValue.getValue(), validationMessages, errorLocation);
			}
		}
	}

	/**
	 * A blank value only triggers the required check; a non-blank value is checked against the
	 * field's type.
	 */
	private void validateCustomField(Field field, String value, List<String> validationMessages, String errorLocation)
	{
		if (value != null && !value.trim().equals("")) {
			switch (field.getType()) {
				case Alphanumeric:
				case Text:
					// Dropdown text fields skip length limits, since their values come from a
					// fixed list.
					if (!field.getDropdown()) {
						// A null or zero limit means no limit. Length is measured on the untrimmed
						// value, so with a minimum of 3 the value "ab" fails.
						if (field.getMinChars() != null && field.getMinChars() > 0 && value.length() < field.getMinChars()) {
							validationMessages.add("Minimum " + field.getMinChars() + " characters are required for field '" + field.getName() + "'" + errorLocation);
						}

						if (field.getMaxChars() != null && field.getMaxChars() > 0 && value.length() > field.getMaxChars()) {
							validationMessages.add("Maximum " + field.getMaxChars() + " characters are allowed for field '" + field.getName() + "'" + errorLocation);
						}
					}
					break;
				case Currency:
					Currency currency = null;
					// A value that does not parse as a long, or names no row, leaves the currency
					// null and produces the message.
					try {
						currency = entityManager.find(Currency.class, Long.parseLong(value));
					} catch (Exception e) {
					}

					if (currency == null) {
						validationMessages.add("Field '" + field.getName() + "' has an invalid value" + errorLocation);
					}
					break;
				// Same lookup rule as Currency: the value must parse as a long and name an
				// existing Frequency row.
				case Frequency:
					Frequency frequency = null;
					try {
						frequency = entityManager.find(Frequency.class, Long.parseLong(value));
					} catch (Exception e) {
					}

					if (frequency == null) {
						validationMessages.add("Field '" + field.getName() + "' has an invalid value" + errorLocation);
					}
					break;
				case Date:
					try {
						// parse reads a date from the start of the text with SimpleDateFormat's
						// default lenient settings; only a ParseException adds the message.
						SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
						sdf.parse(value);
					} catch (ParseException e) {
						validationMessages.add("Field '" + field.getName() + "' has an invalid date" + errorLocation);
					}
					break;
				// The value must parse as a float and lie within 0 to 100, both ends included; for
				// example "100" passes and "100.5" fails the range.
				case Percentage:
					Float percentage = null;
					try {
						percentage = Float.parseFloat(value);
					} catch (Exception e) {
					}

					if (percentage != null) {
						if ((percentage < 0) || (percentage > 100)) {
							validationMessages.add("The percentage field '" + field.getName() + "' should have a value within 0 and 100" + errorLocation);
						}
					} else {
						validationMessages.add("Field '" + field.getName() + "' should be a percentage value" + errorLocation);
					}
					break;
				// Integer.parseInt rejects decimals and anything outside the int range, so "2.5"
				// or "3000000000" produce the message.
				case Number:
					Integer number = null;
					try {
						number = Integer.parseInt(value);
					} catch (Exception e) {
					}

					if (number == null) {
						validationMessages.add("Field '" + field.getName() + "' should be an integer" + errorLocation);
					}
					break;
				// Any other field type accepts any non-blank value.
				default:
					break;
			}
		} else if (field.getRequired()) {
			validationMessages.add("Field '" + field.getName() + "' is required" + errorLocation);
		}
	}

	/**
	 * Adds titles to the license's asset list when they are not already attached and their
	 * provider id equals the license's content provider; any other id is dropped without a
	 * message.
	 */
	public void addAssets(long licenseId, List<Long> titleIds)
	{
		License license = findById(licenseId);
		// Provider ids are fetched for all requested titles in one search call, before the license
		// is checked for null.
		Map<Long, String> titleProviderMap = getAssets(titleIds);
		List<Long> titleIdsToAdd = new ArrayList<Long>();

		if (license != null) {
			for (Long titleId : titleIds) {
				// A title the search did not return has no provider, so get yields null and it is
				// skipped.
				if (!assetAlreadyAdded(license, titleId)) {
					String providerId = titleProviderMap.get(titleId);
					if (providerId != null && providerId.equals(license.getContentProvider())) {
						titleIdsToAdd.add(titleId);
					}
				}
			}

			for (Long titleId : titleIdsToAdd) {
				// The asset key pairs the title id as a string with the license id;
				// assetAlreadyAdded compares against the same string form.
				SmAssetsId smAssetsId = new SmAssetsId(titleId.toString(), licenseId);
				SmAssets smAssets = new SmAssets(smAssetsId, license);
				license.getSmAssets().add(smAssets);
			}

			// merge validates the whole license again and sends the "modified" mail. A license
			// id that finds no license changes nothing.
			merge(license);
		}
	}

	/**
	 * Returns a map from title id to the first column of its search row, the provider identifier
	 * requested by the single search column; titles the search does not return are absent.
	 */
	private Map<Long, String> getAssets(List<Long> assetIds)
	{
		List<SearchColumn> sc = new ArrayList<SearchColumn>();
		sc.add(new SearchColumn("Package/Title", "/Fields/ProviderInfo/Identifier/Id", FieldType.ASSET, "string", false));

		Map<Long, String> titleProviderMap = new HashMap<Long, String>();

		List<TitleSearchResult.SearchRow> searchResults = searchService.getSearchResults(assetIds, sc);
		for (TitleSearchResult.SearchRow searchRow : searchResults) {
			titleProviderMap.put(searchRow.getId(), searchRow.getFields().get(0));
		}

		return titleProviderMap;
	}

	/**
	 * Matches on the string form of the id, so a Long 42 matches an asset id stored as "42".
	 */
	private boolean assetAlreadyAdded(License license, Long id)
	{
		boolean alreadyAdded = false;
		for (SmAssets smAssets : license.getSmAssets()) {
			if (smAssets.getId().getIdAsset().equals(id.toString())) {
				alreadyAdded = true;
				break;
			}
		}
		return alreadyAdded;
	}

	/**
	 * Null-safe equality: two nulls are equal, one null against a value is not, and two values
	 * compare by equals, so two separately boxed 5L values match.
	 */
	private boolean compareLongs(Long value1, Long value2)
	{
		boolean isEqual = (value1 == value2);
		if (!isEqual && ((value1 != null && value1.equals(value2)) || (value2 != null && value2.equals(value1)))) {
			isEqual = true;
		}
		return isEqual;
	}

	/**
	 * Null-safe string equality with the same rules as compareLongs: two nulls match, one null
	 * does not.
	 */
	private boolean compareStrings(String value1, String value2)
	{
		boolean isEqual = (value1 == value2);
		if (!isEqual && value1 != null && value1.equals(value2)) {
			isEqual = true;
		}
		return isEqual;
	}

	/**
	 * A String counts as missing when blank after trimming; any other type only when null.
	 */
	private void validateRequired(Object value, String fieldName, String errorLocation, List<String> validationMessages)
	{
		if ((value == null) || (value instanceof String && ((String) value).trim().isEmpty())) {
			validationMessages.add(fieldName + " is required" + errorLocation);
		}
	}

	/**
	 * Null is allowed; 0 and 100 themselves pass.
	 */
	private void validatePercentage(Float value, String fieldName, String errorLocation, List<String> validationMessages)
	{
		if (value != null) {
			if ((value < 0) || (value > 100)) {
				validationMessages.add(fieldName + " should be within 0 and 100" + errorLocation);
			}
		}
	}

	/**
	 * Builds the suffix that tells a message's detail apart, for example " for Pricing
	 * (North,Web,TV)" from location, platform description and device name. A device is shown only
	 * when a platform is set, and a detail without a delivery location reads " for Pricing
	 * (Default)".
	 */
	private String getLocation(LicenseDetails ld, String errorLocation)
	{
		String location = errorLocation + " ";
		if (ld.getDeliveryLocation() != null) {
			location += "(" + ld.getDeliveryLocation();

			if (ld.getPlatform() != null) {
				location += "," + ld.getPlatform().getDescription();

				if (ld.getDevice() != null) {
					location += "," + ld.getDevice().getDeviceName();
				}
			}

			location += ")";

		} else {
			location += "(Default)";
		}

		return location;
	}

	/**
	 * Returns a new Date at midnight of the same day in the default time zone and leaves the
	 * argument unchanged; null passes through as null.
	 */
	private Date resetTime(Date date)
	{
		Date resetDate = null;
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			resetDate = cal.getTime();
		}
		return resetDate;
	}

	/**
	 * Builds subject "License created" and body "License X was created" for activity "created".
	 * Any exception from sending is logged and swallowed, so a mail failure never undoes the
	 * stored change.
	 */
	private void sendEmail(String name, Set<String> recipients, String activity)
	{
		try {
			String subject = "License " + activity;
			String body = "License " + name + " was " + activity;

			MailUtil.sendMail(subject, body, recipients);
		} catch (Exception e) {
			log.error("Error sending email to recipients: " + e.getLocalizedMessage());
		}
	}

	private Set<String> getRecipients(License license)
	{
		Set<String> recipients = new HashSet<String>();

		Deal deal = entityManager.getReference(Deal.class, license.getDeal().getIdDeal());
		Contract contract = deal.getContract();
		CopyrightHolder copyrightHolder = contract.getCopyrightHolder();

		for (CopyHolderContacts copyrightHolderContact : copyrightHolder.getCopyHolderContacts()) {
			if (copyrightHolderContact.getNotify() != null && copyrightHolderContact.getNotify()) {
				recipients.add(copyrightHolderContact.getEmail());
			}
		}

		for (ContractContacts contractContact : contract.getContractContacts()) {
			if (contractContact.getNotify() != null && contractContact.getNotify()) {
				recipients.add(contractContact.getEmail());
			}
		}

		for (DealContacts dealContact : deal.getDealContacts()) {
			if (dealContact.getNotify() != null && dealContact.getNotify()) {
				recipients.add(dealContact.getEmail());
			}
		}

		return recipients;
	}
}
