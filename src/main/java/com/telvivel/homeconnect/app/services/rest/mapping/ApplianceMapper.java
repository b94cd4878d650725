/*
 * Maps an incoming push body onto the account's camera image header for one appliance. parse finds
 * the appliance whose product type name equals the body's haId, then the link whose session id
 * equals that appliance's id, and builds a new link in memory when none matches. Images come from
 * PairUtils for demo appliances and from CameraImageMapper otherwise. They are compared with the
 * link's previous images and written in one transaction, and the link is then notified or flushed
 * depending on that comparison.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.PairUtils;

import java.util.List;
import java.util.Map;

/**
 * Performs DB read + update operation on the given {@link CameraImageHeader}.
 */

public class ApplianceMapper extends BaseMapper<CameraImageHeader, Account> {
  public ApplianceMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  @Nullable
  private CameraImageHeader findLinkByKey(final String key, final List<CameraImageHeader> links) {
    // Returns null when no link matches; every link in the list needs a non-null session id, since
    // equals is called on it.
    return ListUtils.findFirst(links, camera -> camera.getSessionId().equals(key));
  }

  @Nullable
  private HomeApplianceData findApplianceByHaId(final String haId, final List<HomeApplianceData> appliances) {
    return ListUtils.findFirst(appliances, appliance -> appliance.getProductTypeName().equals(haId));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  @Override
  public CameraImageHeader parse(final Object inJsonObject, final Account account) {

    List<CameraImage> cameraImages;

    final Map<String, Object> pushBody = (Map<String, Object>) inJsonObject;
    final List<HomeApplianceData> appliances = account.getHomeAppliances();
    final List<CameraImageHeader> links = account.getLinks();

    // A missing haId passes null, which equals never matches, so parse returns null without
    // touching the database.
    final HomeApplianceData appliance = findApplianceByHaId((String) pushBody.get("haId"), appliances);

    // ignore if appliance cannot be found
    if (appliance == null) {
      return null;
    }

    final String primaryKey = appliance.getApplianceId();

    CameraImageHeader link = findLinkByKey(primaryKey, links);

    if (link == null) {
      link = new CameraImageHeader();
      link.setLabel(appliance.getProductTypeName());
      link.setAccount(account);
      link.setSessionId(primaryKey);
      // A new link starts from an empty image list, so the comparison below is against nothing.
      cameraImages = ListUtils.listOf();
    } else {
      cameraImages = link.getCameraImages();
    }

    final List<CameraImage> cameraImagesTemp;
    if (appliance.isDemo()) {
      cameraImagesTemp = PairUtils.createImages(link, appliance.getProductTypeName());
    } else {
      cameraImagesTemp = (List<CameraImage>) new CameraImageMapper(databaseManager).parse(pushBody.get("images"), link);
    }
    final boolean changed = hasChanged(cameraImages, cameraImagesTemp);

    daoSession.getCameraImageDao().insertOrReplaceInTx(cameraImagesTemp);

    link.clearCameraImages();

    if (changed) {
      link.notifyChanged();
    } else {
      link.flushChanges();
    }

    return link;
  }
}
