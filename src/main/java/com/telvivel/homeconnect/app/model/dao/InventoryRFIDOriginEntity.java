/*
 * Holds an origin id, a name and an Integer allocation, and exposes the allocation as a stream
 * that emits on subscribe and on each event of the inherited changes stream. It keeps no DAO
 * session or relations, so resolveRelations and saveWithRelations do nothing.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import rx.Observable;

public class InventoryRFIDOriginEntity extends DaoEntity<InventoryRFIDOriginEntity> {

	private String originId;
	private String name;
	private Integer allocation;

	public static String buildKey(String originId, String name) {
		return "InventoryRFIDOriginPrimary-" + originId + "-" + name;
	}

	/**
	 * Ignores the event and reads this entity's own field, so the emitted value is whatever
	 * allocation holds at that moment, null included.
	 */
	private Integer fetchAllocation(Event2 event) {
		return getAllocation();
	}

	/** Emits the current allocation whenever this entity changes. */
	private Observable requestTagAllocation() {
		return changes.asObservable().startWith(Event2.of(this, this)).map(event -> fetchAllocation(event));
	}

	public InventoryRFIDOriginEntity(String originId) {
		this.originId = originId;
	}

	public InventoryRFIDOriginEntity(String originId, String name, Integer allocation) {
		this.originId = originId;
		this.name = name;
		this.allocation = allocation;
	}

	public InventoryRFIDOriginEntity() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginId() {
		return this.originId;
	}

	public void setOriginId(String originId) {
		this.originId = originId;
	}

	public Integer getAllocation() {
		return this.allocation;
	}

	public void setAllocation(Integer allocation) {
		this.allocation = allocation;
	}

	public Observable<Integer> getTagAllocationObservable() {
		// distinctUntilChanged drops repeats, so an allocation left unchanged across a change
		// event does not emit again.
		return observableCache.getOrCreate("InventoryRFIDOrigin.getTagAllocationObservable", this::requestTagAllocation).distinctUntilChanged();
	}

	@Override
	public void saveWithRelations() {
	}

	@Override
	protected void resolveRelations() {
	}

}
