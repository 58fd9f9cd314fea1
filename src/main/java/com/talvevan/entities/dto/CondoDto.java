/*
 * Stores a condo's id and name as a Realm object keyed on id, and builds one from a
 * CondoNameModel. The realmGet$ and realmSet$ methods implement the proxy interface's accessors,
 * and they read and write the two public fields directly.
 */
package com.talvevan.entities.dto;

import com.talvevan.entities.models.CondoNameModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvevan_entities_dto_CondoDtoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CondoDto extends RealmObject implements com_talvevan_entities_dto_CondoDtoRealmProxyInterface {

    @PrimaryKey
    public String id;

    public String name;

    public CondoDto(){
        // managed Realm proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies id and name into a new instance through the realmSet$ setters. Nothing is written to
     * a Realm here, and a null argument throws NullPointerException.
     */
    public static CondoDto convertCondoNameModelToCondoDtoModel(CondoNameModel condoNameModel){
        CondoDto dto = new CondoDto();
        dto.realmSet$id(condoNameModel.getId());
        dto.realmSet$name(condoNameModel.getName());
        return dto;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
