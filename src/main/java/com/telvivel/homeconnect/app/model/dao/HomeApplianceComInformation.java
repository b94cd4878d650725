/*
 * Keeps the connection and identity data reported for one home appliance (network addresses,
 * protocol and hardware revisions, device identity and firmware) as a greenDAO entity. Its
 * appliance link is resolved lazily from applianceId through the attached DaoSession and cached
 * with the key it was loaded for. insert, update and delete act through the entity's own DAO, so
 * attachSession must run before any of them. saveWithRelations inserts the row and then notifies
 * change listeners.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class HomeApplianceComInformation extends DaoEntity<HomeApplianceComInformation> {

	private String applianceId;

	private String serviceName;

	private Integer protocolVersion;

	private Integer hardwareRevision;

	private String brand;

	private String model;

	private String serialNumber;

	private String macAddress;

	private String ipAddress;

	private String hostName;

	private String secureKey;

	private String deviceType;

	private String deviceName;

	private String firmwareVersion;

	private String vib;

	/**
	 * Cached target of applianceId; filled by getAppliance or setAppliance.
	 */
	private HomeApplianceData appliance;

	/**
	 * Used for active entity operations.
	 */
	private transient HomeApplianceComInformationDao myDao;

	/**
	 * applianceId value the cached appliance was loaded for; null means no load has happened yet.
	 */
	private transient String appliance__resolvedKey;

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	public HomeApplianceComInformation() {
	}

	/**
	 * Sets every column except vib; vib and the cached appliance stay null until they are set.
	 */
	public HomeApplianceComInformation(String applianceId, String serviceName, Integer protocolVersion,
			Integer hardwareRevision, String brand, String model, String serialNumber,
			String macAddress, String ipAddress, String hostName, String secureKey,
			String deviceType, String deviceName, String firmwareVersion) {
		this.applianceId = applianceId;
		this.serviceName = serviceName;
		this.protocolVersion = protocolVersion;
		this.hardwareRevision = hardwareRevision;
		this.brand = brand;
		this.model = model;
		this.serialNumber = serialNumber;
		this.macAddress = macAddress;
		this.ipAddress = ipAddress;
		this.hostName = hostName;
		this.secureKey = secureKey;
		this.deviceType = deviceType;
		this.deviceName = deviceName;
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * Only serviceName is filled; all other fields, including applianceId, start as null.
	 */
	public HomeApplianceComInformation(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getApplianceId() {
		return applianceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Integer getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(Integer protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public Integer getHardwareRevision() {
		return hardwareRevision;
	}

	public void setHardwareRevision(Integer hardwareRevision) {
		this.hardwareRevision = hardwareRevision;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getVib() {
		return vib;
	}

	public void setVib(String vib) {
		this.vib = vib;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Leaves the cached appliance in place; whether getAppliance reloads depends on the
	 * resolved-key comparison.
	 */
	public void setApplianceId(String applianceId) {
		this.applianceId = applianceId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSecureKey() {
		return secureKey;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSecureKey(String secureKey) {
		this.secureKey = secureKey;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/** To-one relationship, resolved on first access. */
	public HomeApplianceData getAppliance() {
		String __key = this.applianceId;
		// A reload happens when nothing has been resolved or applianceId has been reassigned since
		// the last load; a null applianceId keeps the resolved key null, so each call reloads.
		if (appliance__resolvedKey == null || appliance__resolvedKey != __key) {
			// Only daoSession is used for the load, but detachment is detected through myDao;
			// attachSession sets both together.
			if (myDao == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			HomeApplianceDataDao targetDao = daoSession.getHomeApplianceDataDao();
			HomeApplianceData applianceNew = targetDao.load(__key);
			synchronized (this) {
				// The object and its key are written together inside the entity's lock.
				appliance = applianceNew;
				appliance__resolvedKey = __key;
			}
		}
		return appliance;
	}

	/**
	 * To-one relationship setter; also updates the foreign key.
	 * Use {@link #getAppliance()} to resolve the target entity.
	 */
	public void setAppliance(HomeApplianceData appliance) {
		synchronized (this) {
			this.appliance = appliance;
			// A null appliance clears applianceId too.
			applianceId = appliance == null ? null : appliance.getApplianceId();
			// Records the new key as resolved, so the next getAppliance returns this object
			// without loading.
			appliance__resolvedKey = applianceId;
		}
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	@Override
	protected void resolveRelations() {
		// no one to many
	}

	@Override
	public void saveWithRelations() {
		// insert throws DaoException when the entity is detached, and in that case notifyChanged
		// is not reached.
		insert();
		notifyChanged();
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** attach to a specific greenDao session */
	public void attachSession(final DaoSession session) {
		this.daoSession = session;
		// A null session detaches the entity, so later persistence calls and getAppliance throw.
		myDao = session != null ? session.getHomeApplianceComInformationDao() : null;
	}

	/** Entity must be attached to an entity context. */
	public void insert() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.insert(this);
	}
}
