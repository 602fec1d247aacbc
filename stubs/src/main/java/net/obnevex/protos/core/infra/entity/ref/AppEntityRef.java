// Stand-in for the host's base of entity references; a @MappedSuperclass so that a ref can be embedded.
package net.obnevex.protos.core.infra.entity.ref;

import jakarta.persistence.MappedSuperclass;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.obnevex.nuts.util.NBlankable;
import net.obnevex.protos.core.infra.entity.AppEntity;

@MappedSuperclass
@Getter
@ToString
@EqualsAndHashCode
public abstract class AppEntityRef implements NBlankable, Cloneable {
    private String id;
    private String name;
    private String shortName;
    private String longName;
    private String photo;
    private String entityType;

    protected AppEntityRef() {
    }

    protected AppEntityRef(String id, String name, String shortName, String longName, String photo, String entityType) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.photo = photo;
        this.entityType = entityType;
    }

    protected AppEntityRef(AppEntity entity, String entityType) {
        this(entity.getId(), entity.getName(), entity.getShortName(), entity.getName(), null, entityType);
    }

    @Override
    public boolean isBlank() {
        return NBlankable.isBlank(id);
    }

    @Override
    public AppEntityRef clone() {
        try {
            return (AppEntityRef) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public AppEntityRef copy() {
        return clone();
    }
}
