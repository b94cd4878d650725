/*
 * Builds camera image headers and door/interior image pairs for an account's appliances, and
 * regroups stored images into pairs. syncSessions first saves the account's existing links. For
 * each appliance it then creates a header keyed by the product type name, fills it with the two
 * images from createImages and saves them. All headers are saved together at the end and the
 * account's links are cleared. pairImages sorts a header's images, splits them into door and
 * interior groups by image URL and pairs images whose timestamps match; firstPair returns the last
 * of those pairs.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PairUtils {


    /**
     * Both images get the same timestamp so that pairImages can match them later.
     */
    public static List<CameraImage> createImages(CameraImageHeader header, String sessionId) {
        CameraImage image1 = new CameraImage();
        image1.setCameraImageHeader(header);
        image1.setThumbnailPath("DoorImage_Preview_0001");
        image1.setImagePath("DoorImage_0001");
        image1.setRecognitionState("good");
        image1.setImageUrl("Refrigeration.Common.Status.DoorCameraPresentRefrigerator");

        CameraImage image2 = new CameraImage();
        image2.setCameraImageHeader(header);
        image2.setThumbnailPath("InteriorImage_Preview_0001");
        image2.setImagePath("InteriorImage_0001");
        image2.setRecognitionState("good");
        image2.setImageUrl("Refrigeration.Common.Status.InteriorCameraPresentRefrigerator");

        List<CameraImage> result = ListUtils.listOf(image1, image2);

        Calendar today = Calendar.getInstance();
        // Each pair of images gets a timestamp (in seconds) one hour earlier than the previous pair
        for (int i = 0, hourAgo = 0; i < result.size(); i+=2, hourAgo++) {
            // With the two images built above, the loop runs once with hourAgo 0, so both get the
            // current time in seconds; for example, 5,000,000 ms becomes 5,000.
            long todayLong = (today.getTimeInMillis() - (60 * 60 * 1000) * hourAgo) / 1000L;
            CameraImage ci1 = result.get(i);
            CameraImage ci2 = result.get(i + 1);
            ci1.setTimestamp(todayLong);
            ci2.setTimestamp(todayLong);
            // The name joins the session id, image URL and timestamp with no separator.
            ci1.setImageName(sessionId + ci1.getImageUrl() + todayLong);
            ci2.setImageName(sessionId + ci2.getImageUrl() + todayLong);
        }
        return result;
    }

    public static List<CameraImageHeader> syncSessions(
            Account account,
            List<HomeApplianceData> appliances,
            DatabaseManager dbManager) {
        // Collects only the headers created here, not the account's existing links.
        List<CameraImageHeader> result = ListUtils.listOf();
        // make sure all links are saved already if any
        List<CameraImageHeader> images = account.getLinks();
        if (images != null) {
            for(CameraImageHeader image : images) {
                // Existing links are saved with their relations before new headers are made; they
                // are not added to the result.
                image.saveWithRelations();
            }
        }

        for(HomeApplianceData data : appliances) {
            CameraImageHeader header = new CameraImageHeader();
            // The product type name serves as both label and session id, so two appliances of the
            // same type produce headers with identical session ids.
            String sessionId = data.getProductTypeName();
            header.setAccount(account);
            header.setLabel(sessionId);
            header.setSessionId(sessionId);
            List<CameraImage> imagePairs = PairUtils.createImages(header, sessionId);
            for (CameraImage image : imagePairs) {
                image.setCameraImageHeader(header);
            }
            result.add(header);
            // Save images for this header
            dbManager.getDaoSession().getCameraImageDao().saveInTx(imagePairs);
            // Images are saved per appliance inside the loop, and the header's in-memory image
            // list is cleared after that save; headers are saved in one batch after the loop.
            header.clearCameraImages();
        }
        // Save all headers
        dbManager.getDaoSession().getCameraImageHeaderDao().saveInTx(result);
        // Clear the list of header objects from account
        account.clearLinks();
        return result;
    }

    @NonNull
    public static List<androidx.core.util.Pair<CameraImage, CameraImage>> pairImages(@Nullable CameraImageHeader input) {
        List<androidx.core.util.Pair<CameraImage, CameraImage>> result = new ArrayList<>();
        if (input != null) {

            // Sorting a copy leaves the header's own image list in its original order.
            List<CameraImage> originInput = ListUtils.cloneToList(input.getCameraImages());
            Collections.sort(originInput, new Comparators.OrderComparator());

            List<CameraImage> allInteriorImages = new ArrayList<>();
            List<CameraImage> allDoorImages = new ArrayList<>();
            for(CameraImage image : originInput) {
                // The FridgeFreezer and Common variants of each URL fall into the same group;
                // images with any other URL are left out of both groups.
                switch (image.getImageUrl()) {
                    case "Refrigeration.FridgeFreezer.Status.DoorCameraPresentRefrigerator":
                    case "Refrigeration.Common.Status.DoorCameraPresentRefrigerator":
                        allDoorImages.add(image);
                        break;
                    case "Refrigeration.FridgeFreezer.Status.InteriorCameraPresentRefrigerator":
                    case "Refrigeration.Common.Status.InteriorCameraPresentRefrigerator":
                        allInteriorImages.add(image);
                        break;
                    case "Refrigeration.FridgeFreezer.Status.DoorImage":
                        allDoorImages.add(image);
                        break;
                    case "Refrigeration.FridgeFreezer.Status.InteriorImage":
                        allInteriorImages.add(image);
                        break;
                }
            }

            // Every door image is compared with every interior image, so a door image whose
            // timestamp matches two interior images yields two pairs; pairs follow the sorted door
            // order, then interior order.
            for (CameraImage door : allDoorImages) {
                for(CameraImage interior : allInteriorImages) {
                    if (door.getTimestamp().equals(interior.getTimestamp())) {
                        result.add(new androidx.core.util.Pair<>(door, interior));
                    }
                }
            }
        }
        return result;
    }

    public static androidx.core.util.Pair<CameraImage, CameraImage> firstPair(CameraImageHeader input) {
        List<androidx.core.util.Pair<CameraImage, CameraImage>> preparedPairs = pairImages(input);
        // ListUtils.last walks to the final element, so this returns the last pair in pairImages
        // order, or null when no timestamps match or the input is null.
        return ListUtils.last(preparedPairs);
    }

}
