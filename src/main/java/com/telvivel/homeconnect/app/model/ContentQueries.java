/*
 * Builds raw SQL fragments for the content table and runs them through greenDAO's raw-query API,
 * where T is the alias of the content table the library selects from. Each clause helper returns
 * text with ? placeholders and, at the same moment, appends the matching values to a
 * caller-supplied argument list. Clause text must therefore be emitted in the same order in which
 * the helpers are called. The query methods assemble optional LEFT JOINs, a WHERE section limited
 * to the account's content and a GROUP BY on the content identifier, then turn the argument list
 * into an array for the query. The raw queries catch every exception and yield an empty list or
 * null.
 */
package com.telvivel.homeconnect.app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.BrandDao;
import com.telvivel.homeconnect.app.model.dao.CategoryDao;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentDao;
import com.telvivel.homeconnect.app.model.dao.ContentKeywordDao;
import com.telvivel.homeconnect.app.model.dao.ContentVibDao;
import com.telvivel.homeconnect.app.model.dao.ENumberDao;
import com.telvivel.homeconnect.app.model.dao.FeatureKeyDao;
import com.telvivel.homeconnect.app.model.dao.KeywordDao;
import com.telvivel.homeconnect.app.model.dao.ProductTypeDao;
import com.telvivel.homeconnect.app.model.dao.RelatedKeywordDao;
import com.telvivel.homeconnect.app.model.dao.SearchKeyDao;
import com.telvivel.homeconnect.app.model.dao.VibDao;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.Property;

public class ContentQueries {
    final public static String EMPTY_JOIN = "";
    final public static String EMPTY_SUFFIX = "";
    final public static String AND_JOIN = " AND ";
    final public static String CATEGORY_TABLE = "Category";
    final public static String KEYWORD_TABLE = "Keyword";
    final public static String SEARCH_KEYWORD_TABLE = "Search_Keyword";
    final public static String RELATED_KEYWORD_TABLE = "Related_Keyword";

    private static final String BRAND_TABLE = "Brand";
    private static final String E_NUMBER_TABLE = "E_Number";
    private static final String FEATURE_KEY_TABLE = "Feature_Key";
    private static final String CONTENT_KEYWORD_TABLE = "ContentKeyword";
    private static final String CONTENT_VIB_TABLE = "ContentVib";
    private static final String PRODUCT_TYPE_TABLE = "Product_Type";
    public final static String WHERE_CLAUSE = " WHERE ";
    private static final String ACCOUNT_NULL_MESSAGE = "When querying content the given account was null.";
    /**
     * Filled with the real table name, its alias, the alias again and the alias's content-key
     * column. For the brand entry this gives " LEFT JOIN BRAND AS Brand ON Brand.<content key
     * column> = T.<content primary key>".
     */
    private static final String JOIN_TEMPLATE = " LEFT JOIN %s AS %s ON %s.%s = T." + ContentDao.Properties.primaryKey.columnName;
    /**
     * Maps each alias name to its ready-made LEFT JOIN. appendContentFilters searches filter text
     * for these names to decide which joins to prepend, while queryAccessories and
     * queryContentsByFilters pick entries directly.
     */
    final static Map<String, String> TABLE_JOINS =
            MapUtils.mapOf(BRAND_TABLE, String.format(JOIN_TEMPLATE, "BRAND", BRAND_TABLE, BRAND_TABLE, BrandDao.Properties.ContentPk.columnName),
                    CATEGORY_TABLE, String.format(JOIN_TEMPLATE, "CATEGORY", CATEGORY_TABLE, CATEGORY_TABLE, CategoryDao.Properties.ContentId.columnName),
                    E_NUMBER_TABLE, String.format(JOIN_TEMPLATE, "ENUMBER", E_NUMBER_TABLE, E_NUMBER_TABLE, ENumberDao.Properties.ContentPK.columnName),
                    FEATURE_KEY_TABLE, String.format(JOIN_TEMPLATE, "FEATURE_KEY", FEATURE_KEY_TABLE, FEATURE_KEY_TABLE, FeatureKeyDao.Properties.ContentId.columnName),
                    RELATED_KEYWORD_TABLE, String.format(JOIN_TEMPLATE, "RELATED_KEYWORD", RELATED_KEYWORD_TABLE, RELATED_KEYWORD_TABLE, RelatedKeywordDao.Properties.contentPK.columnName),
                    CONTENT_KEYWORD_TABLE, String.format(JOIN_TEMPLATE, "CONTENT_KEYWORD", CONTENT_KEYWORD_TABLE, CONTENT_KEYWORD_TABLE, ContentKeywordDao.Properties.contentPk.columnName),
                    SEARCH_KEYWORD_TABLE, String.format(JOIN_TEMPLATE, "SEARCH_KEY", SEARCH_KEYWORD_TABLE, SEARCH_KEYWORD_TABLE, SearchKeyDao.Properties.ContentId.columnName),
                    PRODUCT_TYPE_TABLE, String.format(JOIN_TEMPLATE, "PRODUCT_TYPE", PRODUCT_TYPE_TABLE, PRODUCT_TYPE_TABLE, ProductTypeDao.Properties.contentPK.columnName));
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ContentQueries.class);
    /**
     * A joined table can match several rows for one content item. Grouping by the content
     * identifier collapses those rows so each item appears once in the result.
     */
    final static String GROUP_BY_CLAUSE = " GROUP BY T." + ContentDao.Properties.identifier.columnName;
    private static final String TABLE_SUFFIX = EMPTY_SUFFIX + VibDao.Properties.vib.columnName + EMPTY_SUFFIX + ContentDao.Properties.identifier.columnName + EMPTY_SUFFIX;

    private ContentQueries() {
        //hidden constructor
    }

    /**
     * Follows joinClauses' rules: null or empty clauses are dropped and each kept clause is
     * parenthesised.
     */
    public static String joinWithAnd(List<String> items) {
        return joinClauses(AND_JOIN, items);
    }

    /**
     * Returns one clause per term and appends three arguments per term, one for each LIKE, so the
     * argument list grows by three times terms.length. terms must not be null. For the term
     * "Pasta", one clause is returned and "%pasta%" is added three times. An empty array yields an
     * empty list and no arguments.
     */
    public static List<String> keywordSearchClauses(String[] terms, List<String> keywordTableList) {
        String[] keywordSearchClause = new String[terms.length];
        String sanitizedKey;

        for (int i = 0; i < terms.length; i++) {
            // The pattern is case-sensitive and removes only the listed upper-case words where
            // they stand as whole words, so "SELECT cake" becomes " cake".
            sanitizedKey = terms[i].replaceAll("\\b(ALTER|CREATE|DELETE|DROP|EXEC(UTE){0,1}|INSERT( +INTO){0,1}|MERGE|SELECT|UPDATE|UNION( +ALL){0,1})\\b", "");
            // The third LIKE names the Search_Keyword alias, which is how appendContentFilters
            // knows to prepend that join.
            keywordSearchClause[i] =
                    "( " +
                            "lower(T.TITLE) LIKE ? OR " +
                            "lower(T.DESCRIPTION) LIKE ? OR " +
                            "lower(" + SEARCH_KEYWORD_TABLE + ".TEXT) LIKE ? )";

            // Locale.ENGLISH keeps lower-casing independent of the device locale. The same
            // wildcard-wrapped value is needed once for each of the three placeholders.
            keywordTableList.add("%" + sanitizedKey.toLowerCase(Locale.ENGLISH) + "%");
            keywordTableList.add("%" + sanitizedKey.toLowerCase(Locale.ENGLISH) + "%");
            keywordTableList.add("%" + sanitizedKey.toLowerCase(Locale.ENGLISH) + "%");
        }

        return Arrays.asList(keywordSearchClause);
    }

    /**
     * TRIM of NULL is NULL, so this clause matches rows where the column is NULL.
     */
    private static String isBlankClause(String table, String column) {
        return "(TRIM(" + table + "." + column + ") IS NULL )";
    }

    /**
     * Wraps each non-null, non-empty item in parentheses, separates kept items with join and drops
     * the rest. The outer parentheses depend on items.size(), which also counts dropped items.
     * With AND, ["a", null, "b"] gives "((a) AND (b))" and ["a", ""] gives "((a))". An empty list
     * returns an empty string.
     */
    static String joinClauses(String join, List<String> items) {
        StringBuilder sb = new StringBuilder();

        boolean first = true;

        for (String clause : items) {
            if (clause != null && !clause.isEmpty()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(join);
                }

                sb.append("(").append(clause).append(")");
            }
        }

        if (sb.length() > 0 && items.size() > 1) {
            sb.insert(0, "(").append(")");
        }

        return sb.toString();
    }

    public static String joinAllClauses(List<String> items) {
        return joinClauses(EMPTY_JOIN, items);
    }

    /**
     * Adds one equality per filter argument of the group against the related-keyword key column,
     * and appends those arguments to whereArgs in the same order.
     */
    public static String relatedKeywordClause(ContentGroup contentGroup, List<String> whereArgs) {
        return EMPTY_JOIN + inValuesClause(RELATED_KEYWORD_TABLE, RelatedKeywordDao.Properties.key.columnName, contentGroup.getFilterArguments(), whereArgs) + EMPTY_JOIN;
    }

    /**
     * The value is added before the text is returned, so callers must place the clause text in the
     * same order as they call these helpers.
     */
    public static String equalsClause(String table, String tableColumn, List<String> list, String value) {
        list.add(value);
        return "(" + table + "." + tableColumn + " = ?)";
    }

    /**
     * Wraps the single value in a one-element list, so the result is one unwrapped equality with
     * one argument.
     */
    public static String inSingleClause(String table, String tableColumn, String value, List<String> whereArgs) {
        return inValuesClause(table, tableColumn, ListUtils.listOf(value), whereArgs);
    }

    /**
     * Emits one equality per non-null value, each with its own argument, in list order. A null or
     * empty list gives an empty string and no arguments. The result gets outer parentheses when
     * the list has more than one element, nulls included, so ["a", "b"] adds "a" and "b" and wraps
     * both equalities together.
     */
    public static String inValuesClause(String table, String tableColumn, List<String> values, List<String> list) {
        StringBuilder inValuesClause = new StringBuilder();
        int listSize;

        if (values != null) {
            listSize = values.size();

            if (listSize > 0) {
                for (int i = 0; i < listSize; i = i + 1) {
                    if (values.get(i) != null) {
                        inValuesClause
                                .append("(").append(table).append(".").append(tableColumn).append(" = ? )")
                        ;
                        list.add(values.get(i));

                        if (i + 1 != listSize) {
                            inValuesClause.append(EMPTY_JOIN);
                        }
                    }
                }
            }
        }

        if (inValuesClause.length() > 0 && values != null && values.size() > 1) {
            inValuesClause.insert(0, "(").append(")");
        }

        return inValuesClause.toString();
    }

    /**
     * comparisonSymbol goes into the SQL text as given; only the value is bound through a
     * placeholder.
     */
    public static String comparisonClause(String table, String tableColumn, String comparisonSymbol, String value, List<String> list) {
        list.add(value);
        return "(" + table + "." + tableColumn + " " + comparisonSymbol + " ?)";
    }

    /**
     * Returns the account's content of type "Accessory", optionally narrowed by vib and product
     * type. It returns an empty list when account is null or the query throws.
     */
    public static List<Content> queryAccessories(Account account, String productType, String vib, DatabaseManager databaseManager) {
        List<String> arguments;
        List<Content> result = ListUtils.listOf();

        if (account != null) {
            StringBuilder sb = new StringBuilder();
            arguments = ListUtils.listOf();

            if (productType != null) {
                sb.append(TABLE_JOINS.get(PRODUCT_TYPE_TABLE));
            }

            // The product-type branch below also tests the vib column for blank, so the
            // content-vib join is needed whenever either filter is given.
            if (vib != null || productType != null) {
                appendContentVibJoin(sb);
            }

            // This opening parenthesis groups every condition and is closed just before GROUP BY.
            // Arguments are added in text order: the OAuth key, then "Accessory".
            sb
                    .append(WHERE_CLAUSE)
                    .append("(")
                    .append(equalsClause(EMPTY_JOIN, ContentDao.Properties.accountPk.columnName, arguments, account.getOauthKey()))
                    .append(AND_JOIN)
                    .append(inSingleClause(EMPTY_JOIN, ContentDao.Properties.type.columnName, "Accessory", arguments));

            // When both filters are given, the vib match and the product-type branch get one extra
            // pair of parentheses. The arguments then run: OAuth key, "Accessory", vib,
            // productType.
            if (productType != null || vib != null) {
                sb.append(AND_JOIN);

                if (productType != null && vib != null) {
                    sb.append("(");
                }

                if (vib != null) {
                    sb.append(inSingleClause(EMPTY_JOIN, VibDao.Properties.vib.columnName, vib, arguments));
                }

                if (productType != null && vib != null) {
                    sb.append(EMPTY_JOIN);
                }

                // Requires a blank vib together with the given product type.
                if (productType != null) {
                    sb.append("(").append(isBlankClause(EMPTY_JOIN, VibDao.Properties.vib.columnName))
                            .append(AND_JOIN)
                            .append(inSingleClause(PRODUCT_TYPE_TABLE, ProductTypeDao.Properties.type.columnName, productType, arguments))
                            .append(")");
                }

                if (productType != null && vib != null) {
                    sb.append(")");
                }
            }

            sb
                    .append(")")
                    .append(GROUP_BY_CLAUSE);

            // Any exception while building or running the query leaves result as the empty list.
            try {
                result = databaseManager.getDaoSession().getContentDao()
                        .queryRawCreate(sb.toString(), arguments.toArray(new String[arguments.size()]))
                        .list();
            } catch (Exception ignored) {
                /* No content to return. */
            }

            LOG.debug("When querying accessories the given account was: {} :", account);
        }

        return result;
    }

    /**
     * Returns null for a null account or when nothing matches. greenDAO's unique() throws when
     * more than one row matches, and nothing here catches that exception.
     */
    @Nullable
    public static Content findContent(Account account, String contentId, DatabaseManager databaseManager) {
        Content content = null;

        if (account != null) {
            content = databaseManager.getDaoSession().getContentDao().queryBuilder()
                    .where(ContentDao.Properties.identifier.eq(contentId), ContentDao.Properties.accountPk.eq(account.getAccountId()))
                    .unique();
            LOG.debug("When querying content the given account was: {} :", account);
        }
        return content;
    }

    /**
     * Returns the account's currently valid content for one group type, or its favorites when type
     * is FAVORITE, optionally limited to one keyword. It returns an empty list for a null account
     * or a failing query.
     */
    public static List<Content> queryContents(Account account, ContentGroup.Type type, String keyword, DatabaseManager databaseManager) {
        List<Content> result = ListUtils.listOf();

        String typeString ;

        if (account != null) {
            List<String> arguments = ListUtils.listOf();
            StringBuilder sb = new StringBuilder();
            sb
                    .append(WHERE_CLAUSE)
                    .append(equalsClause(EMPTY_JOIN, ContentDao.Properties.accountPk.columnName, arguments, account.getOauthKey()));

            if (type == ContentGroup.Type.FAVORITE) {
                sb
                        .append(AND_JOIN)
                        .append(inSingleClause(EMPTY_JOIN, ContentDao.Properties.isFavorite.columnName, "1", arguments));
            } else {
                typeString = typeClause(type);
                sb
                        .append(AND_JOIN)
                        .append(inSingleClause(EMPTY_JOIN, ContentDao.Properties.type.columnName, typeString, arguments));
            }

            // Current time in whole seconds, used for both bounds of the validity window below;
            // 1,700,000,000,123 ms gives "1700000000".
            String now = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);

            sb
                    .append(AND_JOIN)
                    .append(comparisonClause(EMPTY_JOIN, ContentDao.Properties.start.columnName, "<=", now, arguments))
                    .append(AND_JOIN)
                    .append(comparisonClause(EMPTY_JOIN, ContentDao.Properties.end.columnName, ">=", now, arguments));

            // Both joins are inserted at the front. The CONTENT_KEYWORD join is inserted second so
            // it ends up first, ahead of the KEYWORD join that refers to its alias. Joins carry no
            // placeholders, so prepending them leaves argument order intact, and the keyword
            // argument goes last to match its clause at the end.
            if (keyword != null) {
                Property keywordPropertyConstant = KeywordDao.Properties._key;
                sb.insert(0, " LEFT JOIN KEYWORD AS " + KEYWORD_TABLE + " ON " + KEYWORD_TABLE + "." + keywordPropertyConstant.columnName + "=" + CONTENT_KEYWORD_TABLE + "." + ContentKeywordDao.Properties.keywordPk.columnName);

                sb.insert(0, " LEFT JOIN CONTENT_KEYWORD AS " + CONTENT_KEYWORD_TABLE + " ON " + CONTENT_KEYWORD_TABLE + "." + ContentKeywordDao.Properties.contentPk.columnName + "" + ContentDao.Properties.primaryKey.columnName);

                sb.append(AND_JOIN).append(inSingleClause(KEYWORD_TABLE, keywordPropertyConstant.columnName, keyword, arguments));
            }

            sb.append(GROUP_BY_CLAUSE);

            try {
                result = databaseManager.getDaoSession().getContentDao()
                        .queryRawCreate(sb.toString(), arguments.toArray(new String[arguments.size()]))
                        .list();
            } catch (Exception ignored) {
                /* No content to return. */
            }

            LOG.debug("When querying content the given account was: {}", account);
        }

        return result;
    }

    /**
     * Despite the annotations, the null check still runs. A null account or group, or a failing
     * query, returns an empty list.
     */
    public static List<Content> queryContentsByGroup(@NonNull Account account, @NonNull ContentGroup contentGroup, boolean favoritesOnly, DatabaseManager databaseManager) {
        List<Content> result = ListUtils.listOf();

        if (account != null && contentGroup != null) {
            List<String> arguments = ListUtils.listOf();
            StringBuilder clause = new StringBuilder();
            appendContentFilters(account, contentGroup, clause, arguments, favoritesOnly);

            try {
                result = databaseManager.getDaoSession().getContentDao()
                        .queryRawCreate(clause.toString(), arguments.toArray(new String[arguments.size()]))
                        .list();
            } catch (Exception ignored) {
                /* No content to return. */
            }

            LOG.debug("When querying content the given account was: {} and the group was {} :", account, contentGroup);
        }

        return result;
    }

    /**
     * Each non-null list adds its join, and a non-empty list also adds an equality group. A null
     * or empty list adds no condition because joinWithAnd drops empty clauses. Java evaluates the
     * listOf arguments left to right, so arguments are appended in clause order. With only
     * typeList ["Recipe"], the arguments are the OAuth key, then "Recipe".
     */
    public static List<Content> queryContentsByFilters(Account account, List<String> typeList, List<String> productTypeList, List<String> vibList, List<String> featureKeyList, List<String> keywordList, List<String> relatedKeywordList, DatabaseManager databaseManager) {
        List<Content> result = ListUtils.listOf();

        if (account != null) {
            StringBuilder clause = new StringBuilder();
            List<String> arguments = ListUtils.listOf();

            if (productTypeList != null) {
                clause.append(TABLE_JOINS.get(PRODUCT_TYPE_TABLE));
            }
            if (vibList != null) {
                appendContentVibJoin(clause);
            }
            if (featureKeyList != null) {
                clause.append(TABLE_JOINS.get(FEATURE_KEY_TABLE));
            }
            if (relatedKeywordList != null) {
                clause.append(TABLE_JOINS.get(RELATED_KEYWORD_TABLE));
            }
            if (keywordList != null) {
                appendKeywordJoin(clause);
            }

            clause.append(WHERE_CLAUSE)
                    .append(joinWithAnd(ListUtils.listOf(
                            equalsClause(EMPTY_JOIN, ContentDao.Properties.accountPk.columnName, arguments, account.getOauthKey()),
                            inValuesClause(EMPTY_JOIN, ContentDao.Properties.type.columnName, typeList, arguments),
                            inValuesClause(PRODUCT_TYPE_TABLE, ProductTypeDao.Properties.type.columnName, productTypeList, arguments),
                            inValuesClause(EMPTY_JOIN, VibDao.Properties.vib.columnName, vibList, arguments),
                            inValuesClause(FEATURE_KEY_TABLE, FeatureKeyDao.Properties.Key.columnName, featureKeyList, arguments),
                            inValuesClause(RELATED_KEYWORD_TABLE, KeywordDao.Properties._key.columnName, relatedKeywordList, arguments),
                            inValuesClause(KEYWORD_TABLE, KeywordDao.Properties._key.columnName, keywordList, arguments)
                    )));

            clause.append(GROUP_BY_CLAUSE);

            try {
                result = databaseManager.getDaoSession().getContentDao()
                        .queryRawCreate(clause.toString(), arguments.toArray(new String[arguments.size()]))
                        .list();
            } catch (Exception ignored) {
                /* No content to return. */
            }
        }

        return result;
    }

    /**
     * Queues the same query as queryContentsByGroup on the async session and returns its
     * operation. It returns null for a null account or group, or when queuing throws.
     */
    @Nullable
    public static AsyncOperation queryContentsAsync(Account account, ContentGroup contentGroup, boolean favoritesOnly, DatabaseManager databaseManager) {
        List<String> arguments = ListUtils.listOf();
        AsyncOperation result = null;

        if (account != null && contentGroup != null) {
            StringBuilder clause = new StringBuilder();
            appendContentFilters(account, contentGroup, clause, arguments, favoritesOnly);

            try {
                result = databaseManager.getAsyncSession().queryList(databaseManager.getDaoSession().getContentDao()
                        .queryRawCreate(clause.toString(), arguments.toArray(new String[arguments.size()])));
            } catch (Exception ignored) {
                /* No content to return. */
            }

            LOG.debug("When querying content the given account was: {} and the group was {} :", account, contentGroup);
        }

        return result;
    }

    /**
     * Maps a group type to the value compared with the content type column. A type without a case
     * keeps the initial EMPTY_JOIN value, and a null type makes the switch throw.
     */
    private static String typeClause(ContentGroup.Type type) {
        String result = EMPTY_JOIN;
        switch (type) {
            case APPLIANCE_DIAGNOSIS:
                result = "";
                break;
            case APPLIANCE_MANUALS:
                result = "";
                break;
            case APPLIANCE_TIPS:
                result = "";
                break;
            case SPICE_TIPS:
                result = "";
                break;
            case HERB_TIPS:
                result = "";
                break;
            case COOKING_TIP:
                result = "";
                break;
            case COFFEE_TIP:
                result = "";
                break;
            case HC_RECIPE:
                result = "";
                break;
            case SPECIAL_RECIPE:
                result = "";
                break;
            case EXTERNAL_RECIPE:
                result = "";
                break;
            case GUIDED_RECIPE:
                result = "";
                break;
            case SHOP:
                result = "";
                break;
            case WARRANTY:
                result = "";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Appends LEFT JOINs to CONTENT_KEYWORD and then KEYWORD. The second join refers to the
     * ContentKeyword alias, so this order must be kept.
     */
    static void appendKeywordJoin(StringBuilder sb) {
        sb.append(" LEFT JOIN CONTENT_KEYWORD AS ContentKeyword ON ContentKeyword.")
                .append(ContentKeywordDao.Properties.contentPk.columnName)
                .append("=")
                .append(EMPTY_JOIN)
                .append(".")
                .append(ContentDao.Properties.primaryKey.columnName)
                .append(" LEFT JOIN KEYWORD AS Keyword ON Keyword.")
                .append(KeywordDao.Properties._key.columnName)
                .append("=")
                .append(CONTENT_KEYWORD_TABLE)
                .append(".")
                .append(ContentKeywordDao.Properties.keywordPk.columnName);
    }

    /**
     * Appends one LEFT JOIN to RELATED_KEYWORD, aliased Related_Keyword and matched on its
     * content-key column.
     */
    static void appendRelatedKeywordJoin(StringBuilder sb) {
        sb.append(" LEFT JOIN RELATED_KEYWORD AS Related_Keyword ON Related_Keyword.")
                .append(RelatedKeywordDao.Properties.contentPK.columnName)
                .append("=")
                .append(EMPTY_JOIN)
                .append(".")
                .append(ContentDao.Properties.primaryKey.columnName);
    }

    /**
     * Appends a LEFT JOIN to CONTENT_VIB, aliased ContentVib, on its content key. It then appends
     * text linking the vib column to ContentVib's vib key, which callers filtering on the vib
     * column rely on.
     */
    static void appendContentVibJoin(StringBuilder sb) {
        sb.append(" LEFT JOIN CONTENT_VIB AS ContentVib ON ContentVib.")
                .append(ContentVibDao.Properties.contentPk.columnName)
                .append("=")
                .append(EMPTY_JOIN)
                .append(".")
                .append(ContentDao.Properties.primaryKey.columnName)
                .append(EMPTY_JOIN)
                .append(VibDao.Properties.vib.columnName)
                .append("=")
                .append(CONTENT_VIB_TABLE)
                .append(".")
                .append(ContentVibDao.Properties.vibPk.columnName)
        ;
    }

    /**
     * Searches within a group by adding one keyword clause per term, with its three arguments, to
     * a new ContentGroup built from the given one, then running it through queryContentsByGroup.
     * The terms "tomato" and "soup" add two clauses and six arguments. Those clauses name
     * Search_Keyword, so appendContentFilters prepends that join.
     */
    public static List<Content> searchContent(Account account, ContentGroup contentGroup, boolean favoritesOnly, DatabaseManager databaseManager, String... terms) {
        List<Content> result = ListUtils.listOf();

        if (account != null && contentGroup != null) {
            List<String> keywordQueryArguments = ListUtils.listOf();
            List<String> keywordQueryClauses = keywordSearchClauses(terms, keywordQueryArguments);
            ContentGroup actualContentGroup = new ContentGroup(contentGroup);

            // Clauses and arguments are appended in matching order. appendContentFilters adds the
            // group arguments after all of its own, which matches the group clauses sitting at the
            // end of the WHERE section.
            actualContentGroup.getFilterClauses().addAll(keywordQueryClauses);
            actualContentGroup.getFilterArguments().addAll(keywordQueryArguments);

            result = queryContentsByGroup(account, actualContentGroup, favoritesOnly, databaseManager);
        } else {
            LOG.debug("When searching content the given account was: {} :", account);
        }

        return result;
    }

    /**
     * Writes the whole query tail shared by the group queries: content-vib and keyword joins, then
     * the account, validity-window, optional favorite, optional category and group-filter
     * conditions, then GROUP BY. The OAuth key and the two time bounds always take the first three
     * arguments.
     */
    private static void appendContentFilters(Account account, ContentGroup contentGroup, StringBuilder clause, List<String> arguments, boolean favoritesOnly) {
        appendContentVibJoin(clause);
        appendKeywordJoin(clause);
        clause
                .append(WHERE_CLAUSE)
                .append(equalsClause(EMPTY_JOIN, ContentDao.Properties.accountPk.columnName, arguments, account.getOauthKey()));

        long now = Calendar.getInstance().getTimeInMillis() / 1000;

        clause
                .append(AND_JOIN)
                .append(comparisonClause(EMPTY_JOIN, ContentDao.Properties.start.columnName, "<=", String.valueOf(now), arguments))
                .append(AND_JOIN)
                .append(comparisonClause(EMPTY_JOIN, ContentDao.Properties.end.columnName, ">=", String.valueOf(now), arguments));

        if (favoritesOnly) {
            clause
                    .append(AND_JOIN)
                    .append(inSingleClause(EMPTY_JOIN, ContentDao.Properties.isFavorite.columnName, "1", arguments))
            ;
        }

        // Categories are compared with the content type column, one argument per non-null
        // category.
        if (contentGroup.getCategories() != null) {
            clause
                    .append(AND_JOIN)
                    .append(inValuesClause(EMPTY_JOIN, ContentDao.Properties.type.columnName, contentGroup.getCategories(), arguments));
        }

        if (contentGroup.getFilterClauses() != null && contentGroup.getFilterClauses().size() > 0) {

            String groupsFilters = joinWithAnd(contentGroup.getFilterClauses());

            if (!groupsFilters.isEmpty()) {
                clause.append(AND_JOIN).append(groupsFilters);

                // Group arguments go after the base arguments because the group clauses hold the
                // last placeholders in the WHERE section.
                arguments.addAll(contentGroup.getFilterArguments());

                // add the join for every table the filters refer to
                for (String tableName : TABLE_JOINS.keySet()) {
                    // Matching is a plain substring test on the joined filter text, so a filter
                    // that names an alias pulls in its join. Each insert goes to the front, ahead
                    // of joins already written, and adds no arguments.
                    if (groupsFilters.contains(tableName)) {
                        clause.insert(0, TABLE_JOINS.get(tableName));
                    }
                }
            }
        }

        clause
                .append(GROUP_BY_CLAUSE)
                .append(ContentQueries.TABLE_SUFFIX);
    }
}
