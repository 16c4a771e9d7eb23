// Stand-in for the host's graphics library interface of links that follow a link-shape policy.
package ilog.views.graphic.linkpolicy;

public interface IlvPolicyAwareLinkImage {
}
