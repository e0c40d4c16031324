// Stand-in for Tensura's IExistence: an entity's EP and permanent owner.
package io.github.manasmods.tensura.storage.ep;

import java.util.UUID;

public interface IExistence {
    double getEP();

    UUID getPermanentOwner();

    void setPermanentOwner(UUID owner);
}
