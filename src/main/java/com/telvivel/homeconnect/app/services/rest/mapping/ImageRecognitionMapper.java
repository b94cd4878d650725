/*
 * Maps an object recognition result for one camera image of the account into stored entities. The
 * image is found by "imageId" among the account's linked images, and its recognition data is found
 * or created and labelled with "orstate". Each entry in "objects" becomes a recognition object
 * with a boundary and a list of food infos. Each food info carries an advice and, optionally, a
 * Content record. Mapped entities are collected in instance fields; linkAll then writes them with
 * insertOrReplace and saveChildren flushes them. The fields are never cleared, so a second parse
 * on the same instance would write the first parse's entities again.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionAdvice;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObject;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectBoundary;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class ImageRecognitionMapper extends BaseMapper<Account, Void> {

    private static final TagLogger log                  = LoggerKt.getLoggerForClass(ImageRecognitionMapper.class);
    /**
     * account, recognitionResult and image are assigned in parse in that order, and later steps
     * read all three.
     */
    private Account                        account;
    private ObjectRecognitionData          recognitionResult;
    private CameraImage                    image;
    /**
     * Content records referenced by food infos. linkAll writes them before the advices and infos
     * that point to them.
     */
    private final List<Content>                foodInfos           = ListUtils.listOf();
    private final List<ObjectRecognitionObject> objects             = ListUtils.listOf();
    private final List<ObjectRecognitionObjectBoundary> boundaries = ListUtils.listOf();
    private final List<ObjectRecognitionObjectInfo> objectFoodInfos = ListUtils.listOf();
    private final List<ObjectRecognitionAdvice> advices             = ListUtils.listOf();

    public ImageRecognitionMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Called after linkAll. The image is flushed first. clearObjects and clearInfoList are called
     * on the recognition result and on each object just before their own flushChanges. Boundaries,
     * infos and advices follow.
     */
    private void saveChildren() {
        image.flushChanges();

        for (Content foodInfo : foodInfos) {
            foodInfo.flushChanges();
        }

        recognitionResult.clearObjects();
        recognitionResult.flushChanges();

        for (ObjectRecognitionObject object : objects) {
            object.clearInfoList();
            object.flushChanges();
        }

        for (ObjectRecognitionObjectBoundary boundary : boundaries) {
            boundary.flushChanges();
        }

        for (ObjectRecognitionObjectInfo objectFoodInfo : objectFoodInfos) {
            objectFoodInfo.flushChanges();
        }

        for (ObjectRecognitionAdvice advice : advices) {
            advice.flushChanges();
        }
    }

    /**
     * Searches every camera image of every linked header for an image path equal to imageId. The
     * first match ends both loops, and no match is a required-field failure.
     */
    private CameraImage findImage(Map<String, Object> data) {
        String imageId = (String) data.get("imageId");
        MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(imageId), true,
              
              "The data supplied to the mapping does not contain an \"imageId\" field. Data: {}", data);

        CameraImage match = null;
        for (CameraImageHeader applianceEntry : account.getLinks()) {
            for (CameraImage item : applianceEntry.getCameraImages()) {
                if (item.getImagePath().equals(imageId)) {
                    match = item;
                    break;
                }
            }

            if (match != null) {
                break;
            }
        }

        // match is reassigned inside the loop, so it is not effectively final and the lambda needs
        // this final copy.
        CameraImage validImageCandidate = match;
        MappingUtils.checkAndLog(log, () -> validImageCandidate != null, true,
              
              "The imageId used in {} is not valid.", data);
        return match;
    }

    /**
     * Builds a new advice on every call and never looks up a stored one. It is inserted before its
     * fields are set, and linkAll writes it again with title, text and related info filled in.
     */
    private ObjectRecognitionAdvice mapAdvice(ObjectRecognitionObjectInfo info, Map<String, Object> data) {
        
        ObjectRecognitionAdvice advice = new ObjectRecognitionAdvice();
        daoSession.getObjectRecognitionAdviceDao().insertOrReplace(advice);

        String type = (String) data.get("adviceType");
        // adviceType is optional: without it the title stays unset and only a log line is written.
        if (MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(type), false,
                  
                  "The food info advice does not contain a valid 'adviceType' field. Data: {}", data)) {
            advice.setTitle(type);
        }

        // The text comes from "compartmentType" and is set only when it is non-empty.
        String text = (String) data.get("compartmentType");
        if (!TextUtils.isEmpty(text)) {
            advice.setText(text);
        }

        advice.setRelatedObject(info);
        advices.add(advice);

        return advice;
    }

    /**
     * The local list holds object infos and shadows the field of Content records with the same
     * name. "foodInfos" is required, and entries that mapFoodInfo rejects as null are left out.
     */
    private List<ObjectRecognitionObjectInfo> mapFoodInfos(ObjectRecognitionObject parent, Map<String, Object> data) {
        List<ObjectRecognitionObjectInfo> foodInfos = ListUtils.listOf();

        List<Map<String, Object>> items = (List<Map<String, Object>>) data.get("foodInfos");
        MappingUtils.checkAndLog(log, () -> items != null, true,
              
              "There is an object recognition object with no valid food infos. Data: {}", data);
        
        for (Map<String, Object> item : items) {
            ObjectRecognitionObjectInfo foodInfo = mapFoodInfo(parent, item);
            
            if (foodInfo != null) {
                foodInfos.add(foodInfo);
            }
        }

        return foodInfos;
    }

    /**
     * All three values are required. x goes to left, y to top and radius to right, each through
     * assignTracked against the stored value.
     */
    private ObjectRecognitionObjectBoundary mapBoundary(ObjectRecognitionObject parent, Map<String, Object> data) {
        ObjectRecognitionObjectBoundary objectRecognitionObjectBoundary = findOrCreateBoundary(parent);

        Integer x = (Integer) data.get("x");
        MappingUtils.checkAndLog(log, () -> x != null, true,
              
              "There is an object recognition boundary without a valid x coordinate. Data: {}", data);

        Integer y = (Integer) data.get("y");
        MappingUtils.checkAndLog(log, () -> y != null, true,
              
              "There is an object recognition boundary without a valid y coordinate. Data: {}", data);

        Integer radius = (Integer) data.get("radius");
        MappingUtils.checkAndLog(log, () -> radius != null, true,
              
              "There is an object recognition boundary without a valid radius. Data: {}", data);

        objectRecognitionObjectBoundary.setLeft(objectRecognitionObjectBoundary.assignTracked(objectRecognitionObjectBoundary.getLeft(), x));
        objectRecognitionObjectBoundary.setTop(objectRecognitionObjectBoundary.assignTracked(objectRecognitionObjectBoundary.getTop(), y));
        objectRecognitionObjectBoundary.setRight(objectRecognitionObjectBoundary.assignTracked(objectRecognitionObjectBoundary.getRight(), radius));

        return objectRecognitionObjectBoundary;
    }

    /**
     * A missing "objects" list is logged and yields an empty list instead of failing. parse then
     * compares that list with the stored objects.
     */
    private List<ObjectRecognitionObject> mapObjects(ObjectRecognitionData parent, Map<String, Object> data) {
        List<ObjectRecognitionObject> objects = ListUtils.listOf();

        List<Map<String, Object>> items = (List<Map<String, Object>>) data.get("objects");

        if (MappingUtils.checkAndLog(log, () -> items != null, false,
                  "There are no objects in the data map {}", data)) {
            for (Map<String, Object> item : items) {
                objects.add(mapObject(parent, item));
            }
        }

        return objects;
    }

    /**
     * Returns null when "userSelected" or "advice" is missing, and both checks run so both gaps
     * are logged. A valid entry always yields a new info, which is inserted at once and written
     * again by linkAll.
     */
    @Nullable
    private ObjectRecognitionObjectInfo mapFoodInfo(ObjectRecognitionObject parent, Map<String, Object> data) {
        ObjectRecognitionObjectInfo foodInfo = null;

        Boolean userSelected = (Boolean) data.get("userSelected");
        boolean isValid = MappingUtils.checkAndLog(log, () -> userSelected != null, false,
                                "The food info does not contain a valid 'userSelected' field. Data: {}",
                                data);
        
        Map<String, Object> info = (Map<String, Object>) data.get("advice");
        isValid &= MappingUtils.checkAndLog(log, () -> info != null, false,
                         "The food info does not contain a valid 'advice' field. Data: {}",
                         data);

        if (isValid) {
            foodInfo = new ObjectRecognitionObjectInfo();
            daoSession.getObjectRecognitionObjectInfoDao().insertOrReplace(foodInfo);
            
            String description = (String) data.get("userDescription");
            if (!TextUtils.isEmpty(description)) {
                foodInfo.setText(description);
            }
            
            foodInfo.setVisible(userSelected);
            foodInfo.setInfoType(mapAdvice(foodInfo, info));

            String id = (String) data.get("foodInfoId");
            if (!TextUtils.isEmpty(id)) {
                // A foodInfoId links the info to a Content record for this account. That record
                // joins foodInfos and is marked dirty even when it already existed.
                Content prefix = findOrCreateFoodInfo(id);
                foodInfo.setAsset(prefix);

                foodInfos.add(prefix);
                prefix.setDirty(true);
            }

            // Any Number is accepted. A confidence of 0.87 parsed as a Double is stored as 0.87f,
            // and an integer 1 is stored as 1.0f.
            Number confidence = (Number) data.get("confidence");
            if (confidence != null) {
                foodInfo.setScore(confidence.floatValue());
            }

            foodInfo.setObject(parent);
        }

        return foodInfo;
    }

    /**
     * objectId and boundary are required. The new boundary is mapped before the stored one is
     * read, so assignTracked gets both. The object is marked dirty when hasChanged finds that its
     * new info list differs from the stored one; a load failure counts as empty. The boundary and
     * infos go to the fields, and parse adds the object itself.
     */
    private ObjectRecognitionObject mapObject(ObjectRecognitionData parent, Map<String, Object> data) {
        String id = (String) data.get("objectId");
        
        MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(id), true,
              
              "There is an object recognition object without id. Data: {}", data);
        ObjectRecognitionObject object = findOrCreateObject(parent, id);

        Map<String, Object> boundary = (Map<String, Object>) data.get("boundary");
        MappingUtils.checkAndLog(log, () -> boundary != null, true,
              
              
              "There is an object recognition object with no valid boundary. Data: {}", data);

        ObjectRecognitionObjectBoundary objectBoundary = mapBoundary(object, boundary);
        ObjectRecognitionObjectBoundary oldBoundary = null;
        try {
            oldBoundary = object.getBoundary();
        }
        catch (DaoException e) {
            // keep null when the boundary cannot be loaded
        }
        object.setBoundary(object.assignTracked(oldBoundary, objectBoundary));

        List<ObjectRecognitionObjectInfo> infos = mapFoodInfos(object, data);
        List<ObjectRecognitionObjectInfo> oldObjects;
        try {
            oldObjects = object.getInfoList();
        }
        catch (DaoException e) {
            oldObjects = ListUtils.listOf();
        }
        if (hasChanged(oldObjects, infos)) {
            object.setDirty(true);
        }

        boundaries.add(objectBoundary);
        objectFoodInfos.addAll(infos);

        return object;
    }

    /**
     * Writes contents, advices, object infos, boundaries and objects, then the recognition data
     * and the image. Lists are written even when they are empty.
     */
    private void linkAll() {
        daoSession.getContentDao().insertOrReplaceInTx(foodInfos);
        daoSession.getObjectRecognitionAdviceDao().insertOrReplaceInTx(advices);
        daoSession.getObjectRecognitionObjectInfoDao().insertOrReplaceInTx(objectFoodInfos);
        daoSession.getObjectRecognitionObjectBoundaryDao().insertOrReplaceInTx(boundaries);
        daoSession.getObjectRecognitionObjectDao().insertOrReplaceInTx(objects);
        daoSession.getObjectRecognitionDataDao().insertOrReplace(recognitionResult);
        daoSession.getCameraImageDao().insertOrReplace(image);
    }

    /**
     * The key joins the food info id with the account id. A new record stores the raw id as its
     * image url and is saved later by linkAll.
     */
    private Content findOrCreateFoodInfo(String id) {
        String key = Content.joinKey(id, account.getAccountId());
        Content content = daoSession.getContentDao().load(key);
        
        if (content == null) {
            content = new Content();
            content.setContentId(key);
            content.setImageUrl(id);
            content.setAccount(account);
        }
        
        return content;
    }

    /**
     * The boundary key comes from the object's getInfoListId(). Creating a new boundary marks the
     * object dirty.
     */
    private ObjectRecognitionObjectBoundary findOrCreateBoundary(ObjectRecognitionObject object) {
        String key = ObjectRecognitionObjectBoundary.toKey(object.getInfoListId());
        ObjectRecognitionObjectBoundary boundary = daoSession.getObjectRecognitionObjectBoundaryDao().load(key);
        if (boundary == null) {
            boundary = new ObjectRecognitionObjectBoundary();
            boundary.setType(key);
            boundary.setObject(object);
            object.setDirty(true);
        }

        return boundary;
    }

    /**
     * Keyed by the image name, so each image has at most one recognition data row. A new one is
     * linked in both directions, and both sides are marked dirty.
     */
    private ObjectRecognitionData findOrCreateImageRecognition(CameraImage image) {
        String key = ObjectRecognitionData.toKey(image.getImageName());
        ObjectRecognitionData objectRecognitionData = daoSession.getObjectRecognitionDataDao().load(key);
        
        if (objectRecognitionData == null) {
            objectRecognitionData = new ObjectRecognitionData();
            objectRecognitionData.setDataId(key);
            objectRecognitionData.setDirty(true);
            objectRecognitionData.setAppliance(image);
            image.setObjectRecognitionData(objectRecognitionData);
            image.setDirty(true);
        }

        return objectRecognitionData;
    }

    /**
     * The key joins the recognition data id with the object id, so equal object ids under
     * different images stay separate. A new object marks its parent dirty.
     */
    private ObjectRecognitionObject findOrCreateObject(ObjectRecognitionData parent, String typeId) {
        String key = ObjectRecognitionObject.buildKey(parent.getDataId(), typeId);
        ObjectRecognitionObject object = daoSession.getObjectRecognitionObjectDao().load(key);
        if (object == null) {
            object = new ObjectRecognitionObject();
            object.setBoundaryId(key);
            object.setTypeId(typeId);
            object.setObjectType(parent);
            parent.setDirty(true);
        }

        return object;
    }

    @Override
    public Account parse(Object src, Void input) {
        Map<String, Object> srcMap = (Map<String, Object>) src;

        // The account must be set before findImage, which walks its links, and before any food
        // info key is built.
        this.account = resolveAccount(srcMap);
        Map<String, Object> data = MappingUtils.getDataMap(log, srcMap);

        image = findImage(data);
        recognitionResult = findOrCreateImageRecognition(image);
        recognitionResult.setAccount(account);

        String orstate = (String) data.get("orstate");
        // orstate is required and is stored as the result's label.
        MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(orstate), true,
              
              "The data supplied to the mapping does not contain a valid \"orstate\". Data: {}", data);
        recognitionResult.setLabel(recognitionResult.assignTracked(recognitionResult.getLabel(), orstate));

        List<ObjectRecognitionObject> recognitionObjects = mapObjects(recognitionResult, data);
        List<ObjectRecognitionObject> oldObjects;
        // A DaoException while loading the stored objects counts as an empty list for the
        // hasChanged comparison.
        try {
            oldObjects = recognitionResult.getObjects();
        }
        catch (DaoException e) {
            oldObjects = ListUtils.listOf();
        }
        if (hasChanged(oldObjects, recognitionObjects)) {
            recognitionResult.setDirty(true);
        }

        objects.addAll(recognitionObjects);

        // linkAll must run before saveChildren, so the flushes happen after every entity has been
        // written.
        linkAll();
        saveChildren();
        
        return account;
    }
}
