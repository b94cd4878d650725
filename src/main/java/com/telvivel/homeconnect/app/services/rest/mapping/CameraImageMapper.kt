package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.CameraImage
import com.telvivel.homeconnect.app.model.dao.CameraImageDao
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader
import com.telvivel.homeconnect.app.model.object_recognition.ObjectRecognitionState

/**
 * This class is responsible for mapping REST DTO objects to their DAO
 * representation.
 *
 *
 * The following paragraphs show relation between a camera image object
 * and a camera image header object.
 * [CameraImageMapper].(DTO input) [CameraImageHeader] => DAO output
 */
class CameraImageMapper(dao: DatabaseManager) : BaseMapper<List<CameraImage>, CameraImageHeader>(dao) {
    /**
     * Retrieve one [CameraImage] from the database.
     *
     * @param identifier - The identifier.
     * @return The database entity.
     */
    private fun retrieveCameraImage(identifier: String?): CameraImage? {
        return daoSession.cameraImageDao.queryBuilder()
                .where(CameraImageDao.Properties.primaryKey.eq(identifier))
                .unique()
    }

    /**
     * This function is used to parse the map to a camera image entity.
     *
     * @param data element of the mapped list.
     * @param parent camera image header.
     * @return The database entity.
     */
    private fun parseCameraImage(data: Map<String, *>, parent: CameraImageHeader): CameraImage {
        // Every field except orstate is required; an absent value or one of the wrong type makes
        // its cast throw.
        val imageUrl = data[featureKey] as String
        val timestampNumber = data[timestampKey] as Number
        val previewImageId = data[previewImageIdKey] as String
        val detailImageId = data[detailImageIdKey] as String
        val quality = data[qualityKey] as String
        val orstate = data[orstateKey] as String?
        val imageName: String = imageUrl + timestampNumber
        // An image with the same url and timestamp reuses its stored row instead of creating a new
        // one.
        var cameraImage: CameraImage? = retrieveCameraImage(imageName)
        if (cameraImage == null) {
            cameraImage = CameraImage()
        }
        cameraImage.imageUrl = cameraImage.assignTracked(cameraImage.imageUrl, imageUrl)
        cameraImage.imagePath = cameraImage.assignTracked(cameraImage.imagePath, detailImageId)
        cameraImage.thumbnailPath = cameraImage.assignTracked(cameraImage.thumbnailPath, previewImageId)
        cameraImage.recognitionState = cameraImage.assignTracked(cameraImage.recognitionState, quality) as String
        cameraImage.imageFormat = cameraImage.assignTracked(cameraImage.imageFormat, orstate)
        cameraImage.timestamp = cameraImage.assignTracked(cameraImage.timestamp, timestampNumber.toLong())
        // Parent and name are set directly, without assignTracked.
        cameraImage.cameraImageHeader = parent
        cameraImage.imageName = imageName
        // Recommendations are enabled only when orstate equals the PROCESSED key, so a null or
        // other state gives false.
        cameraImage.recommendationsEnabled = orstate == ObjectRecognitionState.PROCESSED.key
        cameraImage.flushChanges()
        return cameraImage
    }

    /**
     * {@inheritDoc}
     */
    override fun map(input: Any, parent: CameraImageHeader): List<CameraImage> {
        // Input must be a list of maps. The output keeps the input order, and an empty list yields
        // an empty result.
        return (input as List<Map<String, *>>).map { e: Map<String, *> -> parseCameraImage(e, parent) }
    }

    companion object {
        /**
         * The key for data: camera feature.
         */
        const val featureKey = "feature"

        /**
         * The key for data: timestamp of image taking.
         */
        const val timestampKey = "timestamp"

        /**
         * The key for data: preview image id.
         */
        const val previewImageIdKey = "previewImageId"

        /**
         * The key for data: detail image id.
         */
        const val detailImageIdKey = "detailImageId"

        /**
         * The key for data: quality.
         */
        const val qualityKey = "quality"

        /**
         * The key for data: orstate.
         */
        const val orstateKey = "orstate"
    }
}
