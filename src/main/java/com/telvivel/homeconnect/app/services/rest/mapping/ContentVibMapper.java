/*
 * Turns a list of vib strings into link entries between one content and vibration groups. For each
 * string, parse first makes sure a Vibration row keyed by it exists, inserting one at once if
 * absent. It then loads the link matching the content id and the string, or builds a new unsaved
 * one. Links come back in input order and are not stored here. A null content or list gives an
 * empty list.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentVib;
import com.telvivel.homeconnect.app.model.dao.ContentVibDao;
import com.telvivel.homeconnect.app.model.dao.Vibration;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Maps the vibs of a content to the database
 */
public class ContentVibMapper extends BaseMapper<List<ContentVib>, Content> {

    public ContentVibMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    private void ensureVibGroup(String valueId) {

        AbstractDao dao = daoSession.getVibDao();
        Vibration keywordEntity = (Vibration) dao.load(valueId);

        if (keywordEntity == null) {
            keywordEntity = new Vibration();
            keywordEntity.setKey(valueId);
            dao.insert(keywordEntity);
        }
    }

    private ContentVib findOrCreateVib(String contentId, String vib) {

        // The group row is inserted before the link lookup, so even a new link refers to a group
        // that is already stored.
        ensureVibGroup(vib);

        ContentVib contentVib = daoSession.getContentVibDao()
                .queryBuilder()
                .where(ContentVibDao.Properties.contentPk.eq(contentId),
                        ContentVibDao.Properties.vibPk.eq(vib)).unique();
        if (contentVib == null) {
            contentVib = new ContentVib();
            contentVib.setVibId(vib);
            contentVib.setContentId(contentId);
        }

        return contentVib;
    }

    @Override
    public List<ContentVib> parse(final Object object, Content content) {

        List<ContentVib> vibPrimaryList = ListUtils.listOf();
        List<String> vibs = (List<String>) object;

        if(content != null && vibs != null) {
            String accountId = content.getContentId();
            for (String vib : vibs) {
                vibPrimaryList.add(findOrCreateVib(accountId, vib));
            }
        }

        return vibPrimaryList;
    }

}
