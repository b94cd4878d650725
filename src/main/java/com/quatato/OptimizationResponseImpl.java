/*
 * Exposes one server response option through OptimizationResponse, reading each getter straight
 * from the wrapped response object. dismiss hands the object back to the sender's click listener
 * when a sender was given.
 */
package com.quatato;

import com.quatato.android.infrastructure.server.entitys.OptimizationActions;

/**
 * Implementation of an OptimizationResponse
 */
public class OptimizationResponseImpl implements OptimizationResponse {

    final OptimizationActions.Action.Asset.Response responseObject;
    final ResponseClickListener sender;

    OptimizationResponseImpl(
            OptimizationActions.Action.Asset.Response responseObject,
            ResponseClickListener sender) {
        this.responseObject = responseObject;
        this.sender = sender;
    }

    @Override
    public String getPrimaryText() {
        return responseObject.getLabel();
    }

    @Override
    public String getText() {
        return responseObject.getTarget();
    }

    @Override
    public SENTIMENT getSentiment() {
        return SENTIMENT.fromTextValue(responseObject.getSentiment());
    }

    @Override
    public String getTitle() {
        return responseObject.getCode();
    }

    @Override
    public String getSummary() {
        return responseObject.getImageUrl();
    }

    @Override
    public String getDetails() {
        return responseObject.getTargetUrl();
    }

    @Override
    public String getLink() {
        return responseObject.getSentiment();
    }

    @Override
    public void dismiss() {
        if (sender != null) {
            sender.onResponseClick(this);
        }
    }

    @Override
    public String toString() {
        return "OptimizationResponseImpl{" +
                "responseObject=" + responseObject +
                ", sender=" + sender +
                '}';
    }
}
