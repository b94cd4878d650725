/*
 * Builds the easy-start step list from a JSON array through nested property mappings: the model
 * maps its root onto steps, each step gets its optional scalar and rule fields plus a categories
 * sub-mapping, and each category gets key and subKeys. Gson first parses the text into an untyped
 * list, and the mapper turns that list into typed objects, receiving the ResourceHelper as well.
 */
package com.telvivel.homeconnect.app.model.easy_start;

import com.telvivel.homeconnect.app.mapping.PropertyMapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class EasyStartModel {

    private List<EasyStartStep> steps;

    /**
     * Malformed JSON surfaces as JsonSyntaxException from Gson before any mapping runs; the
     * mappers are rebuilt on every call.
     */
    public static EasyStartModel create(String json, ResourceHelper resourceHelper) throws JsonSyntaxException {

        Gson gson = new Gson();
        List rawJsons = gson.fromJson(json, List.class);
        return createEasyStartMapping().map(rawJsons, resourceHelper);

    }

    /**
     * Fields listed as optional may be absent from a step's JSON object; categories are read from
     * the key of the same name.
     */
    private static PropertyMapper<EasyStartStep> createEasyStartStepMapping() {
        return PropertyMapper.of(EasyStartStep.class)
                .addOptionalFields("key", "multipleSelectionEnabled", "required", "itemAnimation", "requestName", "addTitle", "rules", "disablingRules")
                .addSubMapping("categories", "categories", createEasyStartCategoryMapping());
    }

    private static PropertyMapper<EasyStartModel> createEasyStartMapping() {
        return PropertyMapper.of(EasyStartModel.class)
                .addSubMapping(".", "steps", createEasyStartStepMapping());
    }

    private static PropertyMapper<EasyStartCategory> createEasyStartCategoryMapping() {
        return PropertyMapper.of(EasyStartCategory.class)
                .addOptionalFields("key", "subKeys");
    }

    public List<EasyStartStep> getSteps() {
        return steps;
    }

    public void setSteps(List<EasyStartStep> steps) {
        this.steps = steps;
    }

}
