/*
 * Builds search keys for one content item by translating its keyword and category keys into
 * localized text through an array of KeyToLocalsMapping objects. Keywords are handled before
 * categories, each key tries the mappings in order and the first non-empty translation wins, and
 * keys with no translation produce no entry.
 */
package com.telvivel.homeconnect.app.utils;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentKeyword;
import com.telvivel.homeconnect.app.model.dao.SearchKey;
import com.telvivel.homeconnect.app.services.rest.data.CookingKeyToLocalMapping;
import com.telvivel.homeconnect.app.services.rest.data.KeyToLocalsMapping;

import java.util.List;

public final class KeyToLocalMapper {
    private KeyToLocalMapper() {
    }


    /**
     * The category's icon name serves as its key; returns null when no mapping yields non-empty
     * text.
     */
    private static SearchKey mapCategory(CategoryEntity category, Content content, KeyToLocalsMapping[] mappings) {
        for (KeyToLocalsMapping mapping : mappings) {
            String categoryKey = category.getIconName();
            String local = mapping.mapCategoryToLocal(categoryKey);
            if (!TextUtils.isEmpty(local)) {
                return createMappedItem(categoryKey, local, content);
            }
        }
        return null;
    }

    private static SearchKey mapKeyword(ContentKeyword keyword, Content content, KeyToLocalsMapping[] mappings) {
        for (KeyToLocalsMapping mapping : mappings) {
            String keywordKey = keyword.getKeyword().getKeyword();
            String local = mapping.mapKeywordToLocal(keywordKey);
            if (!TextUtils.isEmpty(local)) {
                return createMappedItem(keywordKey, local, content);
            }
        }
        return null;
    }

    private static SearchKey createMappedItem(String category, String value, Content content) {
        // The id joins key and content id as text, e.g. key pasta and content id 42 give pasta42,
        // so repeated keys yield repeated ids.
        String id = category + content.getContentId();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SearchKey result = new SearchKey(id);
        // The category field holds the translated text, not the key.
        result.setCategory(value);
        return result;
    }

    public static List<SearchKey> buildMappedItems(List<ContentKeyword> keywords, List<CategoryEntity> categories, Content content, ResourceHelper resourceHelper) {
        // The mapping array is rebuilt on every call from resourceHelper and holds one cooking
        // mapping; earlier entries take precedence.
        KeyToLocalsMapping[] allMappings = new KeyToLocalsMapping[]{
                new CookingKeyToLocalMapping(resourceHelper)
        };
        List<SearchKey> result = ListUtils.listOf();
        // Null keyword or category lists are skipped, so passing both as null gives an empty list.
        if (keywords != null) {
            for (ContentKeyword keyword : keywords) {
                SearchKey searchKey = mapKeyword(keyword, content, allMappings);
                if (searchKey != null) {
                    searchKey.setTargetId(content.getContentId());
                    result.add(searchKey);
                }
            }
        }

        if (categories != null) {
            for (CategoryEntity category : categories) {
                SearchKey searchKey = mapCategory(category, content, allMappings);
                if (searchKey != null) {
                    searchKey.setTargetId(content.getContentId());
                    result.add(searchKey);
                }
            }
        }
        return result;
    }
}
