/*
 * Immutable record tying a component name to the class it targets and the processor class that
 * handles it; all three are set once in the constructor.
 */
package unnamed;

public class ComponentDescriptor {
	protected final String name;
	protected final Class<? extends ComponentProcessor<?>> processorClass;
	protected final Class<?> targetClass;

	public ComponentDescriptor(String name, Class<?> targetClass, Class<? extends ComponentProcessor<?>> processorClass) {
		this.name = name;
		this.processorClass = processorClass;
		this.targetClass = targetClass;
	}

	public Class<? extends ComponentProcessor<?>> getProcessorClass() {
		return this.processorClass;
	}

	public String getName() {
		return this.name;
	}

	public Class<?> getTargetClass() {
		return this.targetClass;
	}
}
