package com.telvivel.homeconnect.hcpservice;

/**
 * Notification callbacks from the native library to the application.
 *
 */
public interface CommunicationProxyLibraryListener {

  /**
   * Ask for the local auth token the native library should use.
   *
   * @return the auth token
   */
  public String getAuthToken();

  /*
   * Method for the network stack to detect changes in the network connection status.
   */
  void hcaConnectionStateChanged(int state);

  /*
   * Method for the network stack to provide the information of the ResourceCache notifications
   */
  void resourceChanged(String resourceUri, String resourceJsonBody);

  /*
   * Method for the network stack to provide the list of discovered home appliances
   */
  void discoveredHomeAppliances(byte[] buffer);

  /*
   * Method for the native library stack to notify the list of notifications
   */
  void notificationChanged(byte[] buffer);

  /*
   * Method for the native library to notify that notifications should be cleaned
   */
  void notificationsShouldBeCleaned();

  /*
   * Method for the network stack to detect socket close.
   */
  void closeReported(int inServiceMask, String closeReason, int applianceId);

  /*
   * Method for the network stack to detect various errors.
   */
  void errorReported(int errorType, int errorCode);

  /**
   * Connect to bluetooth device
   */
  boolean connectBluetoothDevice(String btLocalAddress);

  /**
   * Disconnect from bluetooth device
   */
  void disconnectBluetoothDevice(String btLocalAddress);

  /**
   * Write to bluetooth device
   */
  boolean writeToBluetoothDevice(String btLocalAddress, String characteristicPath, String value);

  /**
   * read from bluetooth device characteristic
   */
  boolean readFromBluetoothDevice(String btLocalAddress, String characteristicPath);

  /**
   * observe on bluetooth device characteristic
   */
  boolean observeOnBluetoothDevice(String btLocalAddress, String characteristicPath);
}
