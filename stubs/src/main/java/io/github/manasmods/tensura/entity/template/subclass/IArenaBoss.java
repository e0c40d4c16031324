// Stand-in for Tensura's IArenaBoss: marks an arena boss.
package io.github.manasmods.tensura.entity.template.subclass;

public interface IArenaBoss {
}
